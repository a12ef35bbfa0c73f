/*
 * Bridges a Cocos2d-x game activity to the DPayManager payment and account SDK through static
 * methods that native game code can call and then poll. onCreate stores the single activity in
 * instance, configures and initializes the SDK, and registers listeners for login, account
 * switching, SDK exit and recharge. onDestroy unregisters those listeners. Login and charge
 * requests only start SDK flows; results arrive later in the listeners, which write static status
 * codes and channel account strings that the caller reads back through the getters. setChargePara
 * must run before runSdkCharge, because the charge reads buyMoney and para from the shared
 * statics.
 */
package com.brarelor.bbtka.dj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.DPayResultCode;
import com.bodong.dpaysdk.entity.DPayGoodsOrder;
import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetGoodsOrderStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class dj extends Cocos2dxActivity implements View.OnClickListener {
    static final String TAG = "com.brarelor.bbtka.dj";
	/**
	 * Set in onCreate. Every static method that touches the SDK or an Android context dereferences
	 * it, so none of them may run before the activity is created.
	 */
	static dj instance;
	
	private static int serverId = 0;
	private static String serverName = "";
	private static int roleId = 0;
	private static String roleName = "";
	private static int buyType = 0;
	private static int buyGoodsAmount = 0;
	private static int buyMoney = 0;
    private static String productId = "";
	private static String productName = "";
	private static String productDesc = "";
    // ExtraParam
	private static String para = "";

    // Order
    private static String orderSerial = "";
	
	private static int nLoginStatus = -1; // init | -1; success | 20; failed | 2;
    private static int nChargeStatus = -1; // init | -1; success | 1; failed | 0, 2;
	/**
	 * Channel account fields start as the string "-1" and are filled by the login and
	 * switch-account listeners. The nickname is always reset to "-1", because the SDK calls here
	 * never supply one.
	 */
	private static String sChannelUid = "-1";
	private static String sChannelNick = "-1";
	private static String sChannelAccount = "-1";
	private static String sChannelToken = "-1";
	
	static
    {
        try {
            // Loads the native game library when the class is first initialized, before any
            // activity method runs.
            System.loadLibrary("game");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static dj getInstance() {
		return instance;
	}
	
	Handler mHandler = new Handler();
	/**
	 * Posted once with no delay from onCreate and removed in onDestroy; its body does nothing.
	 */
	Runnable mRefreshViewRunnable = new Runnable()
	{

		@Override
		public void run()
		{
		}
	};

    // 充值监听
    private final DPayRechargeListener mDPayRechargeListener = new DPayRechargeListener() {

        // 充值提交时回调
        @Override
        public void onRechargeSubmitted(DPayRechargeOrder dPayRechargeOrder) {
        }

        // 充值结束时回调
        @Override
        public void onRechargeFinished(DPayRechargeOrder dPayRechargeOrder) {
            // A null order means no result was delivered. The status becomes 2 only if nothing
            // else has set it since runSdkCharge reset it to -1, so an earlier definite result is
            // kept.
            if (dPayRechargeOrder != null) {
                // 充值的状态
                // 0: 充值的状态无法确定, 需查询最终的充值状态
                // 1: 充值成功
                // 2: 充值失败
                int status = dPayRechargeOrder.status;

                String rechargeId = dPayRechargeOrder.rechargeId;

                // 充值订单号
                String uRechargeId = dPayRechargeOrder.uRechargeId;

                // 扩展字段
                String extra = dPayRechargeOrder.extra;

                // 充值金额
                float money = dPayRechargeOrder.money;

                // 当前充值的数量
                int amount = dPayRechargeOrder.amount;

                // Status 1 maps to charge code 1 and status 2 maps to code 0. Status 0 leaves
                // nChargeStatus at -1 while queryOrder asks the server, so pollers keep waiting
                // until that asynchronous answer arrives.
                if (1 == status) {
                	nChargeStatus = 1;
                } else if (0 == status){
                    // 查询最终的充值状态
                    queryOrder(uRechargeId);
                } else if (2 == status) {
                	nChargeStatus = 0;
                }
            }else {
            	if (nChargeStatus == -1){
            		nChargeStatus = 2;
            	}
            }
        }
    };

    /**
     * 查询充值订单
     * @param orderId 充值订单号
     */
    public static void queryOrder(String orderId) {
        // The callback overwrites nChargeStatus whatever its current value: a cancel gives 2,
        // success gives 1, and every other result code gives 0.
        DPayManager.getGoodsOrderStatus(orderId, new DPayGetGoodsOrderStatusListener() {
            @Override
            public void onGetGoodsOrderStatus(DPayResultCode resultCode, DPayGoodsOrder goodsOrder) {
                switch (resultCode) {
                    case USER_CANCELED:
                        // 用户取消
                    	nChargeStatus = 2;
                        break;
                    case SUCCESS:
                        // 充值成功
                    	nChargeStatus = 1;
                        break;
                    default:
                        // 充值失败
                    	nChargeStatus = 0;
                        break;
                }
            }
        });
    }
	
	public static void runSdkLogin(){
        // Resets to -1 so pollers can tell a fresh result from the previous one. If a session
        // already exists, no login screen is shown and the status becomes 20 at once; otherwise
        // the login listener registered in onCreate sets it later.
        nLoginStatus = -1;
        if (!DPayManager.isUserLoggedIn()) {
        	DPayManager.login(instance);
        } else {
            if (nLoginStatus == -1) {
                nLoginStatus = 20;
            }
        }
	}
	
	public static void logoff(){
		// The outcome arrives through the switch-account listener, which refreshes the channel
		// fields or sets login status 2.
		DPayManager.switchAccount(instance);
	}

	public static void runSdkCharge(){
        nChargeStatus = -1;
        // A new 32-character hex id is made for each charge by removing the four dashes from a
        // random UUID.
        final String rechargeId = UUID.randomUUID().toString().replace("-", "");
        // Example: if setChargePara stored buyMoney 6, price 60 is passed to the recharge screen,
        // together with para as its extra field.
        final int price = buyMoney * 10;
        DPayManager.startRechargeActivity(instance, rechargeId, para, price);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        instance = this;

		mHandler.postDelayed(mRefreshViewRunnable, 0);
		
		// App id, key and channel must be set before init, and init must come before the listeners
		// are set and before any login or charge call.
		DPayManager.setAppId("YOUR_APP_ID");
        DPayManager.setAppKey("YOUR_APP_KEY");
        DPayManager.setChannelId(0);
        DPayManager.init(instance);
		
        // Prints the configured app id to standard output as a check that init picked up the
        // settings.
        System.out.println("appid =" + DPayManager.getAppDetail().getAppId());
        System.out.println();

        //设置SDK退出的监听器
        DPayManager.setSDKExitListener(new DPaySDKExitListener() {
            @Override
            public void onExit() {
                // When the SDK closes, an existing session counts as success (20) only if no other
                // result was recorded; with no session, the login status becomes 2.
                if (DPayManager.isUserLoggedIn()) {
                    //已经登录成功
                    if (nLoginStatus == -1) {
                        nLoginStatus = 20;
                    }
                } else {
                    //退出登录没有帐号登录成功
                    nLoginStatus = 2;
                }
            }
        });

        //设置充值结束时的回调监听器
        DPayManager.setRechargeListener(mDPayRechargeListener);

        //设置登录监听器
        DPayManager.setLoginListener(new DPayLoginListener() {
            @Override
            public void onLogin() {
                // On success, the session id, the numeric user id as text and the user name are
                // copied into the channel statics before the status turns to 20. A caller that
                // sees 20 therefore also sees the new account data.
                if (DPayManager.isUserLoggedIn()) {
                    //帐号登录成功
                    sChannelToken = DPayManager.getSessionId();
                    sChannelUid = String.valueOf(DPayManager.getUserId());
                    sChannelNick = "-1";
                    sChannelAccount = DPayManager.getUserName();

                    if (nLoginStatus == -1) {
                        nLoginStatus = 20;
                    }
                } else {
                    //帐号登录没有登录成功
                    nLoginStatus = 2;
                }
            }
        });

        //设置切换帐号的监听器
        DPayManager.setSwitchAccountListener(new DPaySwitchAccountListener() {
            @Override
            public void onSwitchAccount() {
                // Same handling as onLogin, but nLoginStatus is not reset here, so a status
                // already at 20 stays 20 while the account fields change.
                if (DPayManager.isUserLoggedIn()) {
                    //已经成功登录了另一个帐号
                    sChannelToken = DPayManager.getSessionId();
                    sChannelUid = String.valueOf(DPayManager.getUserId());
                    sChannelNick = "-1";
                    sChannelAccount = DPayManager.getUserName();

                    if (nLoginStatus == -1){
                        nLoginStatus = 20;
                    }
                } else {
                    //没有成功登录另一个帐号
                    nLoginStatus = 2;
                }
            }
        });
	}
	
	// GetSet
	public static int getLoginStatus(){
		// Polled by the caller: -1 while pending, 20 after success, and 2 after a failed login or
		// an SDK exit without a session.
		return nLoginStatus;
	}
	
	public static void showSdkToolbar(){
	}
	
	public static void hideSdkToolbar(){
	}
	
	public static String getChannelUid(){
		return sChannelUid;
	}
	
	public static String getChannelNick(){
		return sChannelNick;
	}
	
	public static String getChannelAccount(){
		return sChannelAccount;
	}
	
	public static String getChannelToken(){
		return sChannelToken;
	}
	
	/**
	 * Polled after runSdkCharge: -1 while pending, 1 when paid, 0 on failure, and 2 on a cancel or
	 * when no order was returned.
	 */
	public static int getChargeStatus(){
		return nChargeStatus;
	}
	
	/**
	 * Stores all purchase details in statics for the next runSdkCharge, which reads only buyMoney
	 * and para.
	 */
	public static void setChargePara(int setServerId,String setServerName,int setRoleId,String setRoleName,
			int setBuyType,int setBuyGoodsAmount,int setBuyMoney,
			String setProductId, String setProductName,String setProductDesc,
			String setPara){
		serverId = setServerId;
		serverName = setServerName;
		roleId = setRoleId;
		roleName = setRoleName;
		buyType = setBuyType;
		buyGoodsAmount = setBuyGoodsAmount;
		buyMoney = setBuyMoney;
		productId = setProductId;
		productName = setProductName;
		productDesc = setProductDesc;
		para = setPara;
	}
	
	public static void setPaymentUrl(String setUrl) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	// 创建选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the activity_main menu resource into the options menu.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the pending runnable and unhooks every SDK listener set in onCreate, so the SDK
		// stops calling into this destroyed activity.
		mHandler.removeCallbacks(mRefreshViewRunnable);
        //移除充值监听
        DPayManager.setRechargeListener(null);
        //移除SDK退出的监听
        DPayManager.setSDKExitListener(null);
        //移除登录监听
        DPayManager.setLoginListener(null);
        //移除切换帐号的监听
        DPayManager.setSwitchAccountListener(null);
		super.onDestroy();
	}

	// update
	public static String initApkDir(){
		// Builds a hidden ".dir" folder in the app's data directory, next to its files directory.
		String apkDir = instance.getFilesDir().getParent() + File.separator + ".dir";
    	File fileApp = new File(apkDir);  
    	// The result of mkdirs is ignored, so a directory that already exists is accepted.
    	fileApp.mkdirs();
		try 
        {  
            // Makes the folder readable and searchable by everyone, then removes write permission
            // for all and grants it back to the owner only.
            fileApp.setReadable(true, false);
            fileApp.setExecutable(true, false);
            fileApp.setWritable(false, false);
            fileApp.setWritable(true, true);
        }
        catch (Exception e) 
        {
        	Log.d(TAG, e.getLocalizedMessage());
        	// On an exception an empty string is returned, so the caller can tell the directory is
        	// not usable.
        	apkDir = "";
        }
		return apkDir;
	}
	
	public static void installApk(String url){
		// The URL must be stored in AutoInstall before install runs with the activity as its
		// context.
		AutoInstall.setUrl(url);
		AutoInstall.install(instance);
	}
	
	public static void runFeedback() {
		Intent intent= new Intent(instance, FeedbackActivity.class);
		// startActivityForResult is posted to the UI thread because this method may be called from
		// the game thread. Request code 1 marks the feedback result.
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				instance.startActivityForResult(intent,1);
			}
		});
	}
	
	/**
	 * Set by setFeedbackUrl and readable directly as a public static field.
	 */
	public static String feedBackUrl="";
	public static void setFeedbackUrl(String url){
		feedBackUrl = url;
	}
}
