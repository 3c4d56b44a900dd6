package com.application.tchapj.net;

/**
 * Answer that carries only the envelope (like, collect, delete, smsCode, ...).
 */
public class BaseData extends BaseResponse {
}
