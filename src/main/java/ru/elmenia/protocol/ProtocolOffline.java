/*
 * Protocol subclass that overrides the parameter-loading hook with an empty body and adds no
 * behaviour of its own.
 */
package ru.elmenia.protocol;

import ru.elmenia.extended.CustomArgument;
import ru.elmenia.extended.CustomParamListener;
import ru.elmenia.extended.CustomProtocol;

public class ProtocolOffline extends CustomProtocol {

	private CustomParamListener	listener;
	
	@Override
	protected void onLoadParams(CustomArgument... arguments) {
	}
	
}
