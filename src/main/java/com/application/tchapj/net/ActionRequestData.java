package com.application.tchapj.net;

/**
 * Body of the short-video publish call, which the app does not use.
 */
public class ActionRequestData {
}
