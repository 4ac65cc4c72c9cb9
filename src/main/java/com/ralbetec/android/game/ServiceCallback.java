/*
 * Holds the host app's service implementations, from logging and exception reporting to video,
 * navigation, payment, analytics, account, business, device and voice evaluation, as plain fields
 * with one getter and one setter each. The nested Builder is the usual way to fill one: create()
 * makes a fresh instance, each regist call forwards to the matching setter and returns the builder
 * for chaining, and build() hands back that same instance. Any service that is never registered
 * stays null, so code reading the getters must handle a missing service.
 */
package com.ralbetec.android.game;

import com.ralbetec.android.game.adapter.account.IAccountServiceSend;
import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSend;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSend;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.jalnoren.jianmu.ExceptionReporter;
import com.ralbetec.jalnoren.jianmu.Logger;

/**
 * 服务回调
 */
public class ServiceCallback {
    /**
     * 日志回调
     */
    private Logger logger;

    /**
     * 异常上报回调
     */
    private ExceptionReporter exceptionReporter;

    /**
     * 视频业务处理
     */
    private IVideoBusinessProcess videoBusinessProcess;

    /**
     * 导航服务
     */
    private INavigationServiceSend navigationServiceSend;

    /**
     * 支付服务
     */
    private IPaymentServiceSend paymentServiceSend;

    /**
     * 统计服务
     */
    private IAnalaysisService analaysisService;
    /**
     * 账号服务
     */
    private IAccountServiceSend accountServiceSend;

    /**
     * 业务服务
     */
    private IBaseBusinessService baseBusinessService;

    /**
     * 设备服务
     */
    private IDeviceServiceSend deviceServiceSend;

    /**
     * 语音评测服务
     */
    private IVoiceEvaluation voiceEvaluation;



    /**
     * Protected, so code outside this package that is not a subclass has to obtain an instance
     * through Builder.create().
     */
    protected ServiceCallback() {
        super();
    }


    /**
     * Each getter returns whatever was last set, or null if nothing was registered.
     */
    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public ExceptionReporter getExceptionReporter() {
        return exceptionReporter;
    }

    public void setExceptionReporter(ExceptionReporter exceptionReporter) {
        this.exceptionReporter = exceptionReporter;
    }

    public IVideoBusinessProcess getVideoBusinessProcess() {
        return videoBusinessProcess;
    }

    public void setVideoBusinessProcess(IVideoBusinessProcess videoBusinessProcess) {
        this.videoBusinessProcess = videoBusinessProcess;
    }

    public INavigationServiceSend getNavigationServiceSend() {
        return navigationServiceSend;
    }

    public void setNavigationServiceSend(INavigationServiceSend navigationServiceSend) {
        this.navigationServiceSend = navigationServiceSend;
    }

    public IPaymentServiceSend getPaymentServiceSend() {
        return paymentServiceSend;
    }

    public void setPaymentServiceSend(IPaymentServiceSend paymentServiceSend) {
        this.paymentServiceSend = paymentServiceSend;
    }

    public IAnalaysisService getAnalaysisService() {
        return analaysisService;
    }

    public void setAnalaysisService(IAnalaysisService analaysisService) {
        this.analaysisService = analaysisService;
    }

    public IAccountServiceSend getAccountServiceSend() {
        return accountServiceSend;
    }

    public void setAccountServiceSend(IAccountServiceSend accountServiceSend) {
        this.accountServiceSend = accountServiceSend;
    }

    public IBaseBusinessService getIBaseBusinessService() {
        return baseBusinessService;
    }

    public void setIBaseBusinessService(IBaseBusinessService baseBusinessService) {
        this.baseBusinessService = baseBusinessService;
    }

    public IDeviceServiceSend getDeviceServiceSend() {
        return deviceServiceSend;
    }

    public void setDeviceServiceSend(IDeviceServiceSend deviceServiceSend) {
        this.deviceServiceSend = deviceServiceSend;
    }

    public IVoiceEvaluation getVoiceEvaluation() {
        return voiceEvaluation;
    }

    public void setVoiceEvaluation(IVoiceEvaluation voiceEvaluation) {
        this.voiceEvaluation = voiceEvaluation;
    }


    /**
     * Wraps a single ServiceCallback; create() must run before any regist method, since until then
     * the field is null and every regist call would throw a NullPointerException.
     */
    public static class Builder {
        private ServiceCallback serviceCallback;

        /**
         * Calling create() again starts a new empty instance; an instance already returned by
         * build() is left as it was, and registrations made before this call are not carried over.
         */
        public Builder create() {
            serviceCallback = new ServiceCallback();

            return this;
        }

        /**
         * Registering twice replaces the earlier value, and passing null clears it, because the
         * setter simply assigns.
         */
        public Builder registLogger(Logger logger) {
            serviceCallback.setLogger(logger);

            return this;
        }

        public Builder registExceptionReporter(ExceptionReporter exceptionReporter) {
            serviceCallback.setExceptionReporter(exceptionReporter);

            return this;
        }

        public Builder registIVideoBusinessProcess(IVideoBusinessProcess videoBusinessProcess) {
            serviceCallback.setVideoBusinessProcess(videoBusinessProcess);

            return this;
        }

        public Builder registINavigationServiceSend(INavigationServiceSend navigationServiceSend) {
            serviceCallback.setNavigationServiceSend(navigationServiceSend);

            return this;
        }



        public Builder registIPaymentServiceSend(IPaymentServiceSend paymentServiceSend) {
            serviceCallback.setPaymentServiceSend(paymentServiceSend);

            return this;
        }

        public Builder registIAnalaysisService(IAnalaysisService analaysisService) {
            serviceCallback.setAnalaysisService(analaysisService);

            return this;
        }

        public Builder registIAccountServiceSend(IAccountServiceSend accountServiceSend) {
            serviceCallback.setAccountServiceSend(accountServiceSend);

            return this;
        }

        public Builder registIBaseBusinessService(IBaseBusinessService iBaseBusinessService) {
            serviceCallback.setIBaseBusinessService(iBaseBusinessService);

            return this;
        }
        /**
         * Named registIDeviceService but stores the value through setDeviceServiceSend, so it is
         * read back with getDeviceServiceSend().
         */
        public Builder registIDeviceService(IDeviceServiceSend deviceService) {
            serviceCallback.setDeviceServiceSend(deviceService);

            return this;
        }
        /**
         * The order of regist calls does not matter, since each one writes a separate field.
         */
        public Builder registVoiceEvaluation(IVoiceEvaluation iVoiceEvaluation) {
            serviceCallback.setVoiceEvaluation(iVoiceEvaluation);

            return this;
        }




        /**
         * Returns the builder's own instance rather than a copy: regist calls made after build()
         * still change the object already handed out, and without create() the result is null.
         */
        public ServiceCallback build() {
            return serviceCallback;
        }
    }
}
