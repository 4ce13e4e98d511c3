package com.garmetec.tool;

/**
 * Recording helper named by Mp3RecordActivity's recordTool field, which is never assigned or used.
 */
public class RecordTool {
}
