/*
 * Static, mutable gateway settings shared across the app: an endpoint URL, a public key text and
 * an on/off switch.
 */
package app.pay;

public abstract class GatewayConfig {

    // 支付宝移动支付接口地址
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

    // 支付宝安全公钥
    public static String keyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";

    /**
     * It has no initializer, so it reads false until some caller sets it.
     */
    public static boolean enabled;
}
