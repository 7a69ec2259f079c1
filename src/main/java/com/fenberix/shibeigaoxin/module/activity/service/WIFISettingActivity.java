/*
 * Runs the Wi-Fi login for the park network "Shibei". On resume it checks permissions and the
 * current SSID, and a reconnect tap starts a chain of HTTP calls that run on OkHttp background
 * threads. The gateway lookup in requestDeviceIp fills authBaseUrl, sessionId and macAddress,
 * which the later calls read, so it has to finish first. Without a cached UID_SN the chain
 * requests an SMS code, opens the code dialog, binds the device and caches the returned UID_SN,
 * then checks device status; with a cached UID_SN it goes straight to the status check. Each
 * callback reports by posting a numbered Message to handler, which switches the layouts on the
 * main thread.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.net.ProgressSubscriber;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.bean.BindResult;
import com.fenberix.shibeigaoxin.bean.IPBean;
import com.fenberix.shibeigaoxin.bean.MMSResult;
import com.fenberix.shibeigaoxin.bean.WIFICheckResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.NetworkUtil;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.WifiInfoHelper;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.core.app.ActivityCompat;

/**
 * Exactly one of the four layouts (no Wi-Fi, failed, connecting, connected) is meant to be visible
 * at a time, so every state change in this class sets all four of them.
 */
public class WIFISettingActivity extends BaseActivity implements View.OnClickListener{
	public LinearLayout layoutNoWifi;
	public LinearLayout layoutFailed;
	public LinearLayout layoutConnecting;
	public LinearLayout layoutConnected;
	public TextView tvWifiSetting;
	public TextView tvReconnect;
	public TextView tvExtraButton;
	public TextView tvConnectedName;

	/**
	 * Values set in this class: 0 when there is no network or the phone is not on "Shibei", 1 when
	 * on "Shibei" or after a failed gateway lookup, 2 when requestAuthCode fails and 4 when it
	 * succeeds.
	 */
	public int connectState=0;//连接状态
	public TextView tvNoWifiHint;
	public ImageView ivIcon;
	public ImageView ivConnectingAnim;
    /**
     * Holds the SSID with its surrounding quotes stripped; the connected screen shows it followed
     * by "-WIFI已连接".
     */
    public String ssid="";
	public int networkId=1;//当前wifi的networkId
	/**
	 * Set only from the gateway reply in requestDeviceIp, so submitVerifyCode and
	 * checkDeviceStatus depend on that call having succeeded first.
	 */
	public String authBaseUrl;//认证请求地址前缀
	/**
	 * Also taken from the gateway reply, and sent as SESSION_ID on the code, bind and status
	 * requests.
	 */
	public String sessionId;//认证会话SESSION_ID
	/**
	 * Comes from the MAC field of the gateway reply rather than from the device, and is sent as
	 * MAC in the bind request.
	 */
	public String macAddress;//本机mac地址
	/**
	 * Only the three auth clients apply this value, and only as a connect timeout; requestDeviceIp
	 * uses a default OkHttpClient.
	 */
	public int timeoutMillis=15*1000;//请求超时时间的毫秒数
	@Override
	public int getLayoutId() {
		return LayoutIds.activity_wifisetting;
	}
	
	/**
	 * Binds the views and click listeners and starts with only the failed layout shown; the real
	 * state is decided in onResume once the permissions are known.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("WI-FI认证");
		setTitleBarDrawable(DrawableIds.title_bar_wifi);
		layoutNoWifi = findViewTyped(ResourceIds.layout_no_wifi, LinearLayout.class);
		layoutFailed = findViewTyped(ResourceIds.layout_failed, LinearLayout.class);
		layoutConnecting = findViewTyped(ResourceIds.layout_connecting, LinearLayout.class);
		layoutConnected = findViewTyped(ResourceIds.layout_connected, LinearLayout.class);
		tvConnectedName = findViewTyped(ResourceIds.tv_connected_name, TextView.class);
		tvWifiSetting = findViewTyped(ResourceIds.tv_wifi_setting, TextView.class);
		tvReconnect = findViewTyped(ResourceIds.tv_reconnect, TextView.class);
		tvExtraButton = findViewTyped(ResourceIds.tv_extra_button, TextView.class);
		ivConnectingAnim = findViewTyped(ResourceIds.iv_connecting_anim, ImageView.class);
		ivIcon = findViewTyped(ResourceIds.iv_icon, ImageView.class);
		tvNoWifiHint=findViewTyped(ResourceIds.tv_no_wifi_hint, TextView.class);
		tvWifiSetting.setOnClickListener(this);
		tvReconnect.setOnClickListener(this);
		tvExtraButton.setOnClickListener(this);
		layoutNoWifi.setVisibility(View.GONE);
		layoutFailed.setVisibility(View.VISIBLE);
		layoutConnecting.setVisibility(View.GONE);
		layoutConnected.setVisibility(View.GONE);
	}

	/**
	 * The settings button opens the system Wi-Fi screen, and returning from it triggers onResume
	 * and a fresh checkWifiState. Reconnect shows the connecting layout and starts the gateway
	 * lookup.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()== ResourceIds.tv_wifi_setting){//去连接wifi设置
			Intent wifiSettingsIntent= new Intent();  
            wifiSettingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);  
            startActivity(wifiSettingsIntent);
		}else if(v.getId()== ResourceIds.tv_reconnect){
			//重连
			layoutNoWifi.setVisibility(View.GONE);
			layoutFailed.setVisibility(View.GONE);
			layoutConnecting.setVisibility(View.VISIBLE);
			layoutConnected.setVisibility(View.GONE);
			//启动连接
			AnimationDrawable drawable = (AnimationDrawable) ivConnectingAnim.getDrawable();
			if (!drawable.isRunning()) {
				drawable.start();
			} else {
				drawable.stop();
				drawable.start();
			}
			requestDeviceIp();
		}
	}
	
	 /**
	  * The field is built with the no-argument constructor while the activity is created on the UI
	  * thread, so it runs on the main looper and OkHttp callbacks can post here instead of
	  * touching views from their own threads. No case reads msg.obj; only what decides the screen.
	  * Code 8 shows the connected layout, 2 opens the code dialog, and 0, 1, 3 to 7, 9 and 10 all
	  * show the failed layout.
	  */
	 public Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
		  switch (msg.what) {
		   case 0:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 1:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   // Posted by sendVerifyCode when the SMS code request returns STATUS 0.
		   case 2:
			   //手机认证
			   showVerifyCodeDialog();
			   break;
		   case 3:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 4:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 5:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 6:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 7:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   // Posted only by checkDeviceStatus on STATUS 0, the last step of the login chain.
		   case 8:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.GONE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.VISIBLE);
			   tvConnectedName.setText(ssid+"-WIFI已连接");
			   break;
		   case 9:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   case 10:
			   layoutNoWifi.setVisibility(View.GONE);
			   layoutFailed.setVisibility(View.VISIBLE);
			   layoutConnecting.setVisibility(View.GONE);
			   layoutConnected.setVisibility(View.GONE);
			   break;
		   default:
		    break;
		  }
		 }
		};

	/**
	 * The button with id btn_submit sends the typed code through submitVerifyCode. An empty field
	 * posts 10 instead, which shows the failed layout. The dialog is dismissed in both cases, and
	 * it only opens again on another case 2 message.
	 */
	public final void showVerifyCodeDialog() {
		final Dialog dialog = new Dialog(WIFISettingActivity.this,StyleIds.dialog_style);
		View contentView = View.inflate(this, LayoutIds.dialog_verify_login, null);
		dialog.setContentView(contentView);
		Button btn_cancel=(Button) contentView.findViewById(ResourceIds.btn_submit);
		final EditText phone=(EditText) contentView.findViewById(ResourceIds.et_verify_code);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	if(TextUtils.isEmpty(phone.getText())){
		    		Message msg=new Message();
			 		msg.what=10;
			 		msg.obj="请输入您收到的手机验证码";
			    	 handler.sendMessage(msg);
		    	}else{
		    		 submitVerifyCode(phone.getText().toString());
		    	} 
		    	dialog.dismiss();
			}
		});
		
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * When NetworkUtil reports no network, it shows the no-network layout. Otherwise it reads the
	 * SSID and networkId through WifiInfoHelper and calls requestAuthCode only on "Shibei",
	 * leaving the connecting layout up until that call answers.
	 */
	public final void checkWifiState() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			connectState=0;//未使用wifi连接
			tvNoWifiHint.setText("未开启网络");
			layoutNoWifi.setVisibility(View.VISIBLE);
			layoutFailed.setVisibility(View.GONE);
			layoutConnecting.setVisibility(View.GONE);
			layoutConnected.setVisibility(View.GONE);
		}else{
			tvNoWifiHint.setText("未开启网络");
			layoutNoWifi.setVisibility(View.GONE);
			layoutFailed.setVisibility(View.GONE);
			layoutConnecting.setVisibility(View.VISIBLE);
			layoutConnected.setVisibility(View.GONE);
			ssid=WifiInfoHelper.getInstance(context).getSsid();
			networkId=WifiInfoHelper.getInstance(context).getNetworkId();
			 //去掉SSID两侧的引号
			 if(ssid.contains("\"")){
		   		  ssid = ssid.substring(1,ssid.length());
		   		  ssid =ssid.substring(0,ssid.length()-1);
		   	  	}
			if("Shibei".equals(ssid)){//使用园区wifi
				// Keeps a 2 or 4 left by an earlier requestAuthCode result instead of resetting it
				// to 1.
				if (connectState<2) {
					connectState =1;//已连接
				}
				requestAuthCode();
				
			}else{//使用非园区wifi
				connectState=0;
				tvNoWifiHint.setText("请连接园区Wi-Fi“Shibei”");
				layoutNoWifi.setVisibility(View.VISIBLE);
				layoutFailed.setVisibility(View.GONE);
				layoutConnecting.setVisibility(View.GONE);
				layoutConnected.setVisibility(View.GONE);
			}
		}
	}
	
	public static class TrustAllManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}
		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
    /**
     * Builds a TLS context with null key and trust managers, which makes JSSE use its default
     * managers, and returns its socket factory, or null if getInstance or init throws.
     */
    public static SSLSocketFactory createTrustAllSocketFactory() {
    	SSLSocketFactory socketFactory = null;
    	try {
    		SSLContext sslContext = SSLContext.getInstance("TLS");
    		sslContext.init(null, null, new SecureRandom());
    		socketFactory = sslContext.getSocketFactory();
    	} catch (Exception ignore) {
    	}
    	return socketFactory;
    }
    
    /**
   	 * 验证设备上网权限
   	 */
	public final void checkDeviceStatus(String UIDSN){
		// Asks the auth server through AppCheck whether the device with this UID_SN may go online,
		// using the authBaseUrl and sessionId from requestDeviceIp. LONGITUDE and LATITUDE are
		// sent empty.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
		builder.sslSocketFactory(createTrustAllSocketFactory());
		// Delegates to the platform default verifier, so hostnames are checked as
		// HttpsURLConnection would check them.
		builder.hostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		});
		OkHttpClient httpClient = builder.build();
		Request.Builder request = new Request.Builder();
		StringBuilder params = new StringBuilder();
		params.append(authBaseUrl).append("/AppCheck?UID_SN=")
		.append(UIDSN)
		.append("&SESSION_ID=")
		.append(sessionId);
		params.append("&LONGITUDE=").append("");
		params.append("&LATITUDE=").append("");
		request.url(params.toString());
		// Removing the header first leaves a single User-Agent header whose value is PROEIM.
		request.removeHeader("User-Agent").addHeader("User-Agent", "PROEIM");
		request.get();
		httpClient.newCall(request.build()).enqueue(new Callback() {	
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String data = response.body().string();
				try {
					if (!StringUtils.isEmpty(data)) {
						WIFICheckResult result = JSON.parseObject(data, WIFICheckResult.class);
						// STATUS 0 posts 8 and shows the connected layout, while 4, 6, 8 and 9
						// post 9. Any other status, an empty body, a parse exception or a
						// transport failure posts 7, so every outcome except 8 ends in the failed
						// layout.
						if (result.getSTATUS()==0) {
							//成功
							Message msg=new Message();
					 		msg.what=8;
					 		msg.obj="wifi连接成功";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==4) {
							Message msg=new Message();
					 		msg.what=9;
					 		msg.obj="UID_SN不存在";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==6) {
							Message msg=new Message();
					 		msg.what=9;
					 		msg.obj="SESSION_ID错误";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==8) {
							//该终端不在线
							Message msg=new Message();
					 		msg.what=9;
					 		msg.obj="终端不在线";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==9) {
							Message msg=new Message();
					 		msg.what=9;
					 		msg.obj="认证出错";
					    	 handler.sendMessage(msg);
						}else{
							Message msg=new Message();
					 		msg.what=7;
					 		msg.obj=data+"上网认证失败1"+params.toString();
					    	 handler.sendMessage(msg);
						} 
					}else{
						Message msg=new Message();
				 		msg.what=7;
				 		msg.obj="上网认证失败3";
				    	 handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg=new Message();
			 		msg.what=7;
			 		msg.obj="上网认证失败2"+params.toString()+e.getMessage();
			    	 handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg=new Message();
		 		msg.what=7;
		 		msg.obj="上网认证失败"+params.toString();
		    	 handler.sendMessage(msg);
			} 
		});
	}
	/**
   	 * 发送手机验证码
   	 */
	public final void sendVerifyCode(String url){
		// Requests the SMS code using the AppGetAuthCode URL that requestDeviceIp prepared.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
		builder.sslSocketFactory(createTrustAllSocketFactory());
		builder.hostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		});
		OkHttpClient httpClient = builder.build();
		Request.Builder request = new Request.Builder();
		request.url(url);
		request.removeHeader("User-Agent").addHeader("User-Agent", "PROEIM");
		request.get();
		httpClient.newCall(request.build()).enqueue(new Callback() {	
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String data = response.body().string();
				try {
					if (!StringUtils.isEmpty(data)) {
						MMSResult result = JSON.parseObject(data, MMSResult.class);
						// STATUS 0 posts 2, which opens the code dialog; 2 posts 3 and 9 posts 4.
						// Any other status, an empty body, an exception or a transport failure
						// posts 1, and all of these show the failed layout.
						if (result.getSTATUS()==0) {
							//成功
							Message msg=new Message();
					 		msg.what=2;
					 		msg.obj="验证码发送成功";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==2) {
							Message msg=new Message();
					 		msg.what=3;
					 		msg.obj="手机号码不正确";
					    	 handler.sendMessage(msg);
						}else if (result.getSTATUS()==9) {
							Message msg=new Message();
					 		msg.what=4;
					 		msg.obj="验证码发送出错";
					    	 handler.sendMessage(msg);
						}else{
							Message msg=new Message();
					 		msg.what=1;
					 		msg.obj="wifi连接失败";
					    	 handler.sendMessage(msg);
						} 
					}else{
						Message msg=new Message();
				 		msg.what=1;
				 		msg.obj="wifi连接失败";
				    	 handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg=new Message();
			 		msg.what=1;
			 		msg.obj="wifi连接失败";
			    	 handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg=new Message();
		 		msg.what=1;
		 		msg.obj="wifi连接失败";
		    	 handler.sendMessage(msg);
			} 
		});
	}
	
	public final void submitVerifyCode(String KEY){
		// Binds this terminal to the stored phone number through AppTermBind, sending the gateway
		// MAC, sessionId and the typed code as KEY; IMEI and IMSI are sent empty.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
		builder.sslSocketFactory(createTrustAllSocketFactory());
		builder.hostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		});
		OkHttpClient httpClient = builder.build();
		Request.Builder request = new Request.Builder();
		StringBuilder params = new StringBuilder();
		String num=SpUtils.getString(AppConstants.KEY_PHONE);
		params.append(authBaseUrl).append("/AppTermBind?NUM=")
		.append(num)
		.append("&APP_SRC=PROEIM&MAC=")
		.append(macAddress)
		.append("&IMEI=&IMSI=&CLIENT_TYPE=ANDROID&OS_TYPE=ANDROID&SESSION_ID=")
		.append(sessionId);
		params.append("&KEY=").append(KEY);
		request.url(params.toString());
		request.removeHeader("User-Agent").addHeader("User-Agent", "PROEIM");
		request.get();
		httpClient.newCall(request.build()).enqueue(new Callback() {	
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String data = response.body().string();
				try {
					if (!StringUtils.isEmpty(data)) {
						BindResult bindResult=JSON.parseObject(data, BindResult.class);
						// Any STATUS below 2 counts as success. The returned UID_SN is cached so
						// that later reconnects skip the SMS step, and the status check starts at
						// once from this callback thread. Otherwise code 6 carries the server's
						// ERRMSG, and an empty body, an exception or a transport failure posts 5.
						if(bindResult.getSTATUS()<2){//成功
							SpUtils.put(AppConstants.UID_SN,bindResult.getUID_SN());//缓存设备UID_SN
							checkDeviceStatus(bindResult.getUID_SN());//开始验证权限
						}else{
							Message msg=new Message();
							msg.what=6;
					 		msg.obj=bindResult.getERRMSG();
					    	 handler.sendMessage(msg);
						}
					}else{
						Message msg=new Message();
				 		msg.what=5;
				 		msg.obj="设备连接失败2"+params.toString();
				    	 handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg=new Message();
			 		msg.what=5;
			 		msg.obj="设备连接失败3"+data+params.toString()+e.getMessage();
			    	 handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg=new Message();
		 		msg.what=5;
		 		msg.obj="设备连接失败1"+params.toString();
		    	 handler.sendMessage(msg);
			} 
		});
	}
	
	/**
	 *  获取请求的网关的IP地址
	 */
	public final void requestDeviceIp(){
		// The URL is the system property park.wifi.gateway.url, or the loopback default written
		// here, followed by getip?mode=PROEIM.
		OkHttpClient httpClient = new OkHttpClient();
		Request.Builder request = new Request.Builder();
		request.url(System.getProperty("park.wifi.gateway.url", "http://127.0.0.1/") + "getip?mode=PROEIM");
		request.removeHeader("User-Agent").addHeader("User-Agent", "PROEIM");
		request.get();
		httpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String data = response.body().string();
				// The cached UID_SN is read before the body is parsed; an empty value sends the
				// chain down the SMS path.
				String UIDSN=SpUtils.getString(AppConstants.UID_SN);
				//未缓存UID_SN时先获取验证码，否则直接验证设备状态
				try {
					if (!StringUtils.isEmpty(data)) {
						IPBean ipBean = JSON.parseObject(data, IPBean.class);
						String NUM=SpUtils.getString(AppConstants.KEY_PHONE);
						String httpsbase = String.format("%s://%s:%s%s", ipBean.getProtocol(),ipBean.getIp(),ipBean.getPort(),ipBean.getAuthpath());
						// These three fields must be set before sendVerifyCode or
						// checkDeviceStatus runs, since both chains read them.
						macAddress = ipBean.getMAC();
						authBaseUrl = httpsbase;
						sessionId=ipBean.getSESSION_ID();
						StringBuilder params = new StringBuilder();
						params.append(authBaseUrl).append("/AppGetAuthCode?NUM=")
						.append(NUM)
						.append("&SESSION_ID=")
						.append(ipBean.getSESSION_ID());
						String url = params.toString();
						if (StringUtils.isEmpty(UIDSN)) {
							sendVerifyCode(url);
						}else{
							checkDeviceStatus(UIDSN);//验证设备状态
						}
					}else{
						// An empty body, an exception or a transport failure each set connectState
						// to 1 and post 0, which shows the failed layout.
						connectState=1;
						Message msg=new Message();
				 		msg.what=0;
				 		msg.obj="wifi连接失败";
				    	 handler.sendMessage(msg);
					}
				} catch (Exception e) {
					connectState=1;
					Message msg=new Message();
			 		msg.what=0;
			 		msg.obj="wifi连接失败";
			    	 handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				connectState=1;
				Message msg=new Message();
		 		msg.what=0;
		 		msg.obj="wifi连接失败";
		    	 handler.sendMessage(msg);
			} 
		});
	}

	/**
	 *  请求服务端接口，成功则显示已连接
	 */
	public final void requestAuthCode(){
		// Sends an empty parameter map through apiClient. A result switches to the connected
		// layout with state 4; an error switches to the failed layout with state 2.
		final LinkedHashMap<String, String> map_data = new LinkedHashMap<>();
		subscribe(apiClient.getApi(map_data).isSuccess(map_data).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<String>(this,this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
				connectState=2;
				layoutNoWifi.setVisibility(View.GONE);
				layoutFailed.setVisibility(View.VISIBLE);
				layoutConnecting.setVisibility(View.GONE);
				layoutConnected.setVisibility(View.GONE);
			}

			@Override
			public void onNext(String props) {
				super.onNext(props);
				stopRefreshing();
				connectState =4;
				layoutNoWifi.setVisibility(View.GONE);
				layoutFailed.setVisibility(View.GONE);
				layoutConnecting.setVisibility(View.GONE);
				layoutConnected.setVisibility(View.VISIBLE);
				tvConnectedName.setText(ssid+"-WIFI已连接");
			}
		});
	}
	
	/**
	 * Every resume, including the return from the Wi-Fi settings screen, rechecks the Wi-Fi state,
	 * but only when coarse location, fine location and external storage write are all granted.
	 * Otherwise it requests all three with request code 1000.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
		 checkWifiState();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, coarse location, is checked before checkWifiState; the other two
		// grants are not required on this path.
		if (requestCode == 1000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkWifiState();
			}
		}
	}
}
