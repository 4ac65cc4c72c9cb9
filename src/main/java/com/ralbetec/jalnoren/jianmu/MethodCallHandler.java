package com.ralbetec.jalnoren.jianmu;

/**
 * 用于处理外部方法调用的处理器
 */
public interface MethodCallHandler {

    /**
     * 方法调用回调，监听方法调用请求
     *
     * @param method 被调用方法的名称
     * @param params 附加在方法上的传参
     * @param result 用于输出方法调用结果的代理
     */
    public void onMethodCall(String method, String params, InvokeResult result);

    /**
     * 资源释放接口，在释放服务注册时，通过此接口通知服务释放可能存在的资源（如监听）。
     */
    public void onDestroy();

}
