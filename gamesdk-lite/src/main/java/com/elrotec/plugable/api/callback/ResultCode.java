/*
 * Integer result codes for SDK callbacks, grouped by leading hex digit: 0x0000 success, 0x1xxx
 * initialisation, 0x2xxx payment, 0x3xxx subscription and 0x9999 anything else.
 */
package com.elrotec.plugable.api.callback;

public class ResultCode {
    
    public final static int SUCCESS=0x0000;
    
    public final static int INIT_FAIL_PARAM=0x1001;//初始化参数错误
    
    public final static int INIT_FAIL_CONFIGS=0x1002;//获取配置信息失败或参数错误
    
    public final static int INIT_FAIL_CHARGE=0x1003;//获取可用支付方式失败或参数错误
    
    public final static int PAY_FAIL_SDKINIT=0x2001;//未初始化或初始化失败
    
    public final static int PAY_FAIL_PARAM=0x2002;//商品参数错误
    
    public final static int PAY_FAIL_WEBSTATUS=0x2003;//网络异常
    
    public final static int PAY_FAIL_SERVER=0x2004;//获取支付基本信息失败，请尝试更换支付方式或者稍后再试
    
    public final static int PAY_FAIL_CANCEL=0x2005;//支付取消
    
    public final static int PAY_FAIL_CHANGENUMBER=0x2006;//您已切换绑定的手机号，请重新初始化
    
    public final static int PAY_FAIL_DRAW_CANCEL=0x2007;//提款计费取消
 
    /**
     * Not equal to SUCCESS even though the withdrawal went through, so a caller testing only for
     * SUCCESS treats this case as a failure.
     */
    public final static int PAY_DRAW_SUCCESS=0x2008;//提款成功，但查询到不是该用户账号提款
    
    public final static int PAY_FAIL_DRAW_SERVER=0x2009;//提款异常：query->1114.支付动作异常
    
    /**
     * Values are hex, so 0x2009 (8201) is followed by 0x2010 (8208), not 8202; compare against the
     * constants rather than decimal literals.
     */
    public final static int PAY_FAIL_DRAW_WEBSTATUS=0x2010;//提款异常：网络异常
    
    public final static int PAY_FAIL_GET_SESSION=0x2011;//支付异常：获取支付基本信息失败


    public final static int SUB_FAIL_SDKINIT=0x3001;//未初始化或初始化失败

    public final static int SUB_FAIL_PARAM=0x3002;//商品参数错误

    public final static int SUB_FAIL_WEBSTATUS=0x3003;//网络异常

    public final static int SUB_FAIL_SERVER=0x3004;//获取支付基本信息失败，请尝试更换支付方式或者稍后再试

    public final static int SUB_FAIL_CANCEL=0x3005;//支付取消

    public final static int SUB_FAIL_CHANGENUMBER=0x3006;//您已切换绑定的手机号，请重新初始化
    
    public final static int SUB_FAIL_SUBSCRIBED=0x3007;//该商品已经包月
    
    public final static int SUB_FAIL_GET_SUBINFO=0x3008;//该商品已存在包月订单，但本地数据被清除（该情况只针对中国电信）
    
    public final static int SUB_FAIL_GET_SESSION=0x3009;//订购异常：获取支付基本信息失败

    
    /**
     * Lies in the 0x3xxx subscription range but reports an exit, so a range check on 0x3xxx also
     * matches it.
     */
    public final static int GAMESDK_EXIT=0x3010;//退出结果
    

    
    public final static int ERROR_UNKNOWN=0x9999;//其他错误


}
