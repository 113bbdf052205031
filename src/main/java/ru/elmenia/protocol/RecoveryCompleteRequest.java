/*
 * Completes a password recovery through the /oauth2/recovery/complete endpoint. The recovery token
 * goes into the URL query, and the confirmation code, new password and client credentials go into
 * a form-encoded body. The JSON reply yields the success flag and an access token. Callers set the
 * three public fields before the request is sent and read getAccessToken afterwards.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

public class RecoveryCompleteRequest extends CustomRecoveryRequest {
	
	/**
	 * Код восстановления
	 */
	public String recoverToken;
	
	/**
	 * Код подтверждения (отправляется смс/почтой)
	 */
	public String recoverCode;
	
	/**
	 * Новый пароль
	 */
	public String password;

	private String accessToken;
	
	public RecoveryCompleteRequest() {
		recoverToken = "";
		recoverCode = "";
		password = "";
		accessToken = "";
	}
	
	/**
	 * Access Token, полученный при успешном восстановлении
	 */
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	protected String getUri() {
		return "/oauth2/recovery/complete";
	}

	@Override
	protected String getUrlParams() {
		// Only the recovery token travels in the URL; the code and password stay in the request
		// body.
		return "?rToken=" + URLEncoder.encode(recoverToken);
	}

	@Override
	protected void writeRequest(OutputStream wr, String charset)
			throws IOException, NoSuchAlgorithmException {
		Charset utf8Charset = Charset.forName(charset);
		
		// The code and password are URL-encoded with the requested charset, while appId and the
		// client secret are appended unchanged.
		String dataString = "recoveryCode=" + URLEncoder.encode(recoverCode, charset) +
				"&password=" + URLEncoder.encode(password, charset) +
				"&client_id=" + appId + "&client_secret=" + getClientSecret();
		
        byte[] data = dataString.getBytes(utf8Charset);
		
        wr.write(data);
	}

	@Override
	protected void readResponse(InputStreamReader in_reader) throws IOException {
		JsonReader reader = new JsonReader(in_reader);
		
  
		try {
		     reader.beginObject();
		     
		     // Keys may arrive in any order, and unknown keys at either level are skipped. For
		     // {"success":true,"data":{"access_token":"abc","expires":60}}, mIsSuccess becomes
		     // true, accessToken becomes "abc" and expires is ignored.
		     while (reader.hasNext()) {
		    	 String name = reader.nextName();
		    	 if (name.equals("success")) {
		    		 mIsSuccess = reader.nextBoolean();
		    		 Log.v("RECOVERY_COMPLETE", "SUCCESS=" + mIsSuccess);
		    	 } else if (name.equals("data")) {
		    		 reader.beginObject();
		    		 while (reader.hasNext()) {
		    			 String subName = reader.nextName();
		    			 if (subName.equals("access_token")) {
		    				 accessToken = reader.nextString();
		    			 } else {
		    				 reader.skipValue();
		    			 }
		    		 }
		    		 reader.endObject();
		    		 
		    	 } else {
		    		 reader.skipValue();
		    	 }
		     }
		     
		     reader.endObject();
		     
		   } finally {
		     // Runs even when parsing throws, and closing the JsonReader also closes the
		     // InputStreamReader passed in.
		     reader.close();
		   }
	}
	
}
