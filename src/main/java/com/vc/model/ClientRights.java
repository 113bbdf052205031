/*
 * Decodes a 32-bit rights word into one boolean per permission. The constructor masks the word
 * with each UR_ constant through checkRight and stores the results in final fields, so an instance
 * never changes after construction. currentRights reads the word from the native manager on each
 * call and returns a new instance, while DEFAULT_RIGHTS is built once from a fixed word. toString
 * prints every flag and every bit by position for debugging.
 */
package com.vc.model;

import com.vc.app.App;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.TraceHelper;

public class ClientRights {

    private static final String TAG = ClientRights.class.getSimpleName();
    private static final boolean  PRINT_LOG = false;

    /**
     * These are values of the low four bits selected by UR_CLIENT_TYPE. They are compared as one
     * whole number, not as separate bits.
     */
    public static final int CLIENT_TYPE_FORBIDDEN = 0;
    public static final int CLIENT_TYPE_TRUE_CONF = 1;
    public static final int CLIENT_TYPE_ADVISOR = 2;

    /**
     * UR_CLIENT_TYPE covers a four-bit field. Every other constant below is a single bit tested
     * with the one-argument checkRight.
     */
    public static final int UR_CLIENT_TYPE			= 0x0000000F;
    public static final int UR_CAN_LOGIN			= 0x00000010;
    public static final int UR_COMM_MULTI			= 0x00000020;
    public static final int UR_COMM_PASSWORDMULTI	= 0x00000040;
    public static final int UR_COMM_CREATEMULTI	= 0x00000080;
    public static final int UR_COMM_SEARCHEXISTS	= 0x00000100;
    public static final int UR_COMM_EDITAB			= 0x00000200;
    public static final int UR_COMM_BROADCAST		= 0x00000400;
    public static final int UR_COMM_FILETRANSFER	= 0x00000800;
    public static final int UR_COMM_WHITEBOARD		= 0x00001000;
    public static final int UR_COMM_SLIDESHOW		= 0x00002000;
    public static final int UR_COMM_UPDATEAB		= 0x00004000;
    public static final int UR_COMM_CALL			= 0x00008000;
    public static final int UR_COMM_APPCALLLOG		= 0x00010000;
    public static final int UR_COMM_DSHARING		= 0x00020000;
    public static final int UR_COMM_RECORDING		= 0x00040000;
    public static final int UR_COMM_EDITGROUP		= 0x00080000;
    public static final int UR_COMM_HDVIDEO		= 0x00100000;
    public static final int UR_COMM_CHANGEPASSWORD	= 0x00200000;
    public static final int UR_COMM_DIALER			= 0x00400000;
    public static final int UR_COMM_EDITDIAL		= 0x00800000;
    public static final int UR_COMM_MOBILEPROACCOUNT	= 0x10000000;
    public static final int UR_COMM_PROACCOUNT		= 0x20000000;


    /**
     * Built once when the class loads, from the fixed word of the public constructor, without
     * calling the native layer.
     */
    public final static ClientRights DEFAULT_RIGHTS = new ClientRights();

    final public boolean login;
    final public boolean startMulticonference;
    final public boolean multiconferencePassword;
    final public boolean createMulticonference;
    final public boolean searchFiles;
    final public boolean addOrDeleteContacts;
    final public boolean udpVideoBroadcast;
    final public boolean sendFiles;
    final public boolean useWhiteBoard;
    final public boolean useSlideshow;
    final public boolean editUserNames;
    final public boolean call;
    /**
     * This field reads the UR_COMM_APPCALLLOG bit. Field names do not always match constant names,
     * so check the constructor when mapping a new bit.
     */
    final public boolean ignoreServerCallHistory;
    final public boolean useDesktopSharing;
    final public boolean recordConference;
    final public boolean editAbGroups;
    final public boolean sendHdVideo;
    final public boolean changePassword;
    final public boolean callToMobileNumbers;
    final public boolean editAbPhoneNumbers;
    final public boolean mobileProAccount;
    final public boolean proAccount;
    final public boolean validClientType;
    /**
     * The raw word as received, kept so toString can print it bit by bit.
     */
    final public int rights;

    /**
     * rights must be assigned first because checkRight reads it. Example: rights = 0x00008011
     * gives validClientType true (low nibble 1), login true (0x10) and call true (0x8000), with
     * every other flag false.
     */
    private ClientRights(int rights) {
        this.rights = rights;
        // Only a client type field exactly equal to CLIENT_TYPE_TRUE_CONF counts as valid. A field
        // of 0 or 2 makes this false, and so does 3, since 3 & 0xF is 3, not 1.
        this.validClientType = checkRight(UR_CLIENT_TYPE, CLIENT_TYPE_TRUE_CONF);
        this.login = checkRight(UR_CAN_LOGIN);
        this.startMulticonference = checkRight(UR_COMM_MULTI);
        this.multiconferencePassword = checkRight(UR_COMM_PASSWORDMULTI);
        this.createMulticonference = checkRight(UR_COMM_CREATEMULTI);
        this.searchFiles = checkRight(UR_COMM_SEARCHEXISTS);
        this.addOrDeleteContacts = checkRight(UR_COMM_EDITAB);
        this.udpVideoBroadcast = checkRight(UR_COMM_BROADCAST);
        this.sendFiles = checkRight(UR_COMM_FILETRANSFER);
        this.useWhiteBoard = checkRight(UR_COMM_WHITEBOARD);
        this.useSlideshow = checkRight(UR_COMM_SLIDESHOW);
        this.editUserNames = checkRight(UR_COMM_UPDATEAB);
        this.call = checkRight(UR_COMM_CALL);
        this.ignoreServerCallHistory = checkRight(UR_COMM_APPCALLLOG);
        this.useDesktopSharing = checkRight(UR_COMM_DSHARING);
        this.recordConference = checkRight(UR_COMM_RECORDING);
        this.editAbGroups = checkRight(UR_COMM_EDITGROUP);
        this.sendHdVideo = checkRight(UR_COMM_HDVIDEO);
        this.changePassword = checkRight(UR_COMM_CHANGEPASSWORD);
        this.callToMobileNumbers = checkRight(UR_COMM_DIALER);
        this.editAbPhoneNumbers = checkRight(UR_COMM_EDITDIAL);
        this.mobileProAccount = checkRight(UR_COMM_MOBILEPROACCOUNT);
        this.proAccount = checkRight(UR_COMM_PROACCOUNT);
    }
    
    /**
     * Uses a fixed built-in word instead of the native rights. DEFAULT_RIGHTS is created through
     * this constructor.
     */
    public ClientRights() {
        this(822083569);
    }
    
    private static void printRightInfo(int realRight, int userRight, int expectedResult) {
        TraceHelper.printTraceMethodName("Rights value    " + toFullBinaryString(realRight) + " " + realRight);
        TraceHelper.printTraceMethodName("Rights mask     " + toFullBinaryString(userRight) + " " + userRight);
        int result = realRight & userRight;
        TraceHelper.printTraceMethodName("Rights result   " + toFullBinaryString(result) + " " + result);
        TraceHelper.printTraceMethodName("Expected result " + toFullBinaryString(expectedResult) + " " + expectedResult);
        final boolean successful = result == expectedResult;
        TraceHelper.printTraceMethodName("Check result    " + successful);
    }
    
    /**
     * Integer.toBinaryString drops leading zeros, so the result is left-padded to 32 characters: 5
     * becomes 29 zeros followed by 101. Negative values already have 32 digits and pass through
     * unchanged.
     */
    private static String toFullBinaryString(int input) {
        String s = Integer.toBinaryString(input);
        if (s.length() < 32) {
            StringBuilder sb = new StringBuilder(32);
            final int gap = 32 - s.length();
            for (int i = 0; i < gap; ++i) {
                sb.append('0');
            }
            s = sb.append(s).toString();
        }
        return s;
    }

    private static JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Queries the native layer on every call and keeps no cache. Two calls can therefore disagree
     * if the rights change in between, so keep the returned instance when one consistent view is
     * needed.
     */
    public static ClientRights currentRights() {
        final int rights = getJniManager().GetRights();
        ClientRights r = new ClientRights(rights);
        return r;
    }

    /**
     * With one argument, a mask passes only when all of its bits are set. For the single-bit UR_
     * constants, that means the bit is set.
     */
    private boolean checkRight(int input) {
        return checkRight(input, input);
    }

    /**
     * Masks rights with input and compares the result exactly to expectedResult, which lets a
     * multi-bit field be matched against one value.
     */
    private boolean checkRight(int input, int expectedResult) {
        return (input & rights) == expectedResult;
    }

    @Override
    public String toString() {
        StringBuilder bitsBuilder = new StringBuilder();
        String bits = toFullBinaryString(this.rights);
        bitsBuilder.append("bits:\n");
        final int bitArrayLength = bits.length();
        final int lastCharPos = bitArrayLength - 1;
        // The binary string is most-significant first, so reading it from the end labels bit 0 as
        // the least significant. For rights 5 the lines read [0] 1, [1] 0, [2] 1 and then zeros.
        for (int i = 0; i < bitArrayLength; i++) {
            bitsBuilder.append('[').append(i).append("]\t").append(bits.charAt(lastCharPos - i)).append('\n');
        }

        StringBuilder sb = new StringBuilder();
        sb.append("ClientRights [rights=").append(rights).append(", validClientType=").append(validClientType)
                .append(", login=").append(login).append(", startMulticonference=").append(startMulticonference)
                .append(", multiconferencePassword=").append(multiconferencePassword).append(", createMulticonference=")
                .append(createMulticonference).append(", searchFiles=").append(searchFiles)
                .append(", addOrDeleteContacts=").append(addOrDeleteContacts).append(", udpVideoBroadcast=")
                .append(udpVideoBroadcast).append(", sendFiles=").append(sendFiles).append(", useWhiteBoard=")
                .append(useWhiteBoard).append(", useSlideshow=").append(useSlideshow).append(", editUserNames=")
                .append(editUserNames).append(", call=").append(call).append(", ignoreServerCallHistory=")
                .append(ignoreServerCallHistory).append(", useDesktopSharing=").append(useDesktopSharing)
                .append(", recordConference=").append(recordConference).append(", editAbGroups=").append(editAbGroups)
                .append(", sendHdVideo=").append(sendHdVideo).append(", changePassword=").append(changePassword)
                .append(", callToMobileNumbers=").append(callToMobileNumbers).append(", editAbPhoneNumbers=")
                .append(editAbPhoneNumbers).append(", mobileProAccount=").append(mobileProAccount)
                .append(", proAccount=").append(proAccount).append("\n").append(bitsBuilder).append("]");
        return sb.toString();
    }

}
