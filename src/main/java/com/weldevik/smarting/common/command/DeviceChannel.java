/*
 * Declares an empty public class in the command package, with no members.
 */
package com.weldevik.smarting.common.command;

public class DeviceChannel {
}
