/*
 * Runs one HTTPS POST off the main thread and reports the reply through C.sendMobNotification. The
 * thread name carries two newline-separated parts: the URL, and the notification key under which
 * either the response body or "!Error:" is sent. Each run builds a fresh keystore holding only the
 * certificate parsed from C.certificatePem. That keystore is wrapped in SimpleSSLSocketFactory and
 * registered for https on port 443, beside plain http on port 80. A new client and connection
 * manager are created for every request.
 */
package com.evbevan.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

final class HttpPostThread extends Thread	{
	/**
	 * The name must have the form "url\nkey"; a name that splits into one part or into three parts
	 * makes run send nothing at all.
	 */
	HttpPostThread(String str) {
		 super(str);
	}
	
	@Override
	public void run()	{
		 String stringValue = getName();
		 String[] stringValues = stringValue.split("\n");
		 
		try {
			if (stringValues.length == 2)	{
				ByteArrayInputStream bais = new ByteArrayInputStream(C.certificatePem.getBytes());
		        CertificateFactory cf = CertificateFactory.getInstance("X.509");
		        X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
		
		        // The certificate subject's distinguished name serves as its alias in the
		        // keystore.
		        String alias = cert.getSubjectX500Principal().getName();
		
		        KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		        
		        // Loading with a null stream and null password creates an empty keystore; a
		        // keystore must be loaded before setCertificateEntry can be called on it.
		        trustedKeyStore.load(null, null);
		        trustedKeyStore.setCertificateEntry(alias, cert);        
		
		        SimpleSSLSocketFactory sslSocketFactory = new SimpleSSLSocketFactory(trustedKeyStore);
		
		        BasicHttpParams params = new BasicHttpParams();
				// Requests go out as HTTP/1.0 with UTF-8 as the content charset.
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				
				// Register our protocols.
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
				
				// The connection manager is shared by the client built next and is shut down
				// through it once the reply has been read.
				ThreadSafeClientConnManager manager =new ThreadSafeClientConnManager(params, schemeRegistry); 
				DefaultHttpClient client = new DefaultHttpClient(manager, params);
		        
		        // Create a new HttpClient and Post Header
		        HttpPost httppost = new HttpPost(stringValues[0]);
		        HttpResponse response = client.execute(httppost);
		        HttpEntity resEntity = response.getEntity(); 
	            String resText = "";
	            // A reply without an entity is reported as "!Error:", the same marker that every
	            // catch block below sends, so the receiver sees a single error form for all
	            // failures.
	            if (resEntity != null) {
	                resText = EntityUtils.toString(resEntity);
	                C.sendMobNotification(stringValues[1],resText);	
	            }
	            else {
	            		C.sendMobNotification(stringValues[1],"!Error:");	
	            }
	            
	            client.getConnectionManager().shutdown();
			}
		} catch (UnsupportedEncodingException e) {
			C.sendMobNotification(stringValues[1],"!Error:");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			C.sendMobNotification(stringValues[1],"!Error:");
		    e.printStackTrace();
		} catch (IOException e) {
			C.sendMobNotification(stringValues[1],"!Error:");	
			e.printStackTrace();
		} catch (KeyManagementException e) {
			C.sendMobNotification(stringValues[1],"!Error:");	
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			C.sendMobNotification(stringValues[1],"!Error:");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			C.sendMobNotification(stringValues[1],"!Error:");
			e.printStackTrace();
		} catch (KeyStoreException e) {
			C.sendMobNotification(stringValues[1],"!Error:");
			e.printStackTrace();
		} catch (Exception ex) {
			C.sendMobNotification(stringValues[1],"!Error:");
			ex.printStackTrace();
		}
	 }	
}
