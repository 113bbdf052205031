/*
 * Holds one service entry of a record, filled from a SERVICE_INFO element, with empty strings and
 * zero numbers as defaults.
 */
package ru.elmenia.protocol;

public class ScheduleRecListServiceInfo {
	public String schId;
	public String schName;
	public Integer sCount;
	public String approvId;
	public Integer approvState;
	public String approvStateName;

	public ScheduleRecListServiceInfo() {
		schId = "";
		schName = "";
		sCount = 0;
		approvId = "";
		approvState = 0;
		approvStateName = "";
	}
}
