/*
 * Receives the result that the WeChat SDK hands back to this app, rebroadcasts it inside the app
 * and closes itself. Both onCreate and onNewIntent pass the incoming intent to the SDK, which
 * calls back onReq or onResp on this activity. onResp packs the response into a broadcast for this
 * package and then finishes.
 */
package com.SelriVel.center.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The API must exist before any handleIntent call, since onNewIntent reuses this same
        // instance.
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
        api.handleIntent(getIntent(), this);
        Log.v(TAG,"onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
        Log.v(TAG,"onNewIntent");
	}

	@Override
	public void onReq(BaseReq req) {
		Log.v(TAG,"onReq");
	}

    // Forwards the result to the app as a broadcast, then closes
    @Override
	public void onResp(BaseResp resp) {
    	Intent mIntent = new Intent();
    	mIntent.putExtra("errCode",resp.errCode);
    	mIntent.putExtra("type",resp.getType());
    	mIntent.putExtra("msg",resp.errStr);
    	// The cast is limited to type 1 responses, and only those carry the code extra.
    	if(resp.getType() == 1)
    		mIntent.putExtra("code",((SendAuth.Resp)resp).code);
    	mIntent.setAction(this.getPackageName() + ".weixinshare");
    	// Setting the package restricts delivery to receivers inside this app, and the action is
    	// built from the same package name.
    	mIntent.setPackage(this.getPackageName());
    	sendBroadcast(mIntent);
		// The broadcast is already sent for every errCode, so this switch only chooses a log line.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.v(TAG,"发送被拒绝");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.v(TAG,"发送取消");
			break;
		case BaseResp.ErrCode.ERR_OK:			
			Log.v(TAG,"发送成功");
			break;
		default:
			Log.v(TAG,"发送返回");
			break;
		}
		finish();
	}
}
