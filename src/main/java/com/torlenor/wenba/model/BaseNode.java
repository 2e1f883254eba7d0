package com.torlenor.wenba.model;

/**
 * Base of every node parsed from the server's JSON; the JsonGet* helpers come from JsonHelper.
 */
public class BaseNode extends JsonHelper {
}
