package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK's sign-in messages: the response (type 1) carries the auth code. */
public final class SendAuth {

	public static class Resp extends BaseResp {
		/**
		 * Only code here; the WeChat SDK's response also carries state, among other fields.
		 */
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
