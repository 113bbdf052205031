/*
 * Starts a password recovery for a login through the /oauth2/recovery/init endpoint. writeRequest
 * posts the login with the client credentials as a form body. readResponse then fills the success
 * flag, the recovery token and where the code was sent, and the getters expose these after the
 * call.
 */
package ru.elmenia.protocol;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

public class RecoveryInitRequest extends CustomRecoveryRequest {

	/**
	 * Логин пользователя
	 */
	public String login;
		
	/**
	 * These four fields keep their constructor defaults ("" or false) for any key the reply omits.
	 */
	private String recoveryToken;
	private boolean isEmail;
	private String email;
	private String phone;
	
	public RecoveryInitRequest() {
		login = "";
		recoveryToken = "";
		isEmail = false;
		email = "";
		phone = "";
	}
	
	/**
	 * Recovery token для восстановления по смс/почте
	 */
	public String getRecoveryToken() {
		return recoveryToken;
	}

	/**
	 * Восстановление по почте (true) или по смс (false)
	 */
	public boolean getIsEmail() {
		return isEmail;
	}
	
	/**
	 * email куда отправлен код восстановления
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * Номер телефона куда отправлен код восстановления
	 */
	public String getPhone() {
		return phone;
	}

	@Override
	protected String getUri() {
		return "/oauth2/recovery/init";
	}

	@Override
	protected void writeRequest(OutputStream wr, String charset)
			throws IOException, NoSuchAlgorithmException {
		Charset utf8Charset = Charset.forName(charset);
		
		
		// Only the login is URL-encoded; appId and the client secret are appended unchanged, and
		// the whole string is converted to bytes with the charset the caller gives.
		String dataString = "login=" + URLEncoder.encode(login, charset) + 
				"&client_id=" + appId + "&client_secret=" + getClientSecret();
		
        byte[] data = dataString.getBytes(utf8Charset);
		
        wr.write(data);
		
	}

	@Override
	protected void readResponse(InputStreamReader in_reader) throws IOException {
		JsonReader reader = new JsonReader(in_reader);
		
	
		try {
		     reader.beginObject();
		     
		     // Top-level keys other than success and data are skipped. Within data, only rToken,
		     // isEmail, email and phone are kept, in whatever order they arrive.
		     while (reader.hasNext()) {
		    	 String name = reader.nextName();
		    	 if (name.equals("success")) {
		    		 mIsSuccess = reader.nextBoolean();
		    	 } else if (name.equals("data")) {
		    		 reader.beginObject();
		    		 while (reader.hasNext()) {
		    			 String subName = reader.nextName();
		    			 // This key has the same name as the rToken query parameter that
		    			 // RecoveryCompleteRequest sends.
		    			 if (subName.equals("rToken")) {
		    				 recoveryToken = reader.nextString();
		    			 } else if (subName.equals("isEmail")) {
		    				 isEmail = reader.nextBoolean();
		    			 } else if (subName.equals("email")) {
		    				 email = reader.nextString();
		    			 } else if (subName.equals("phone")) {
		    				 phone = reader.nextString();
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
		     // Runs even if parsing throws, and closes the underlying stream reader along with the
		     // JsonReader.
		     reader.close();
		   }
	}

}
