/*
 * Host context whose address is an HttpTargetAddress. It converts that address into an HttpClient
 * HttpHost and exposes the relative URL, which is stored on the address itself.
 */
package com.evdarel.mobile.service.module.comm.http;

import com.evdarel.mobile.service.module.objects.address.ConnectedHostContext;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;

import org.apache.http.HttpHost;

public class AppHttpHostContext extends ConnectedHostContext {

	public AppHttpHostContext(String hostURL) {
		super(new HttpTargetAddress(hostURL));

	}

	public AppHttpHostContext(String hostURL, int port) {
		super(new HttpTargetAddress(hostURL, port));
	}
    
	
	/**
	 * A new HttpHost is built on each call from the address's name, port and protocol.
	 */
	public HttpHost getHttpHost(){
		HttpTargetAddress address = (HttpTargetAddress)getHostAddress();
		
		return new HttpHost(address.getTargetName(),address.getTargetPort(),address.getTargetProtocol());
	}
	/**
	 * The relative URL is kept on the shared address, so a change through the setter shows in
	 * every later read.
	 */
	public String getRelativeURL() {
		return ((HttpTargetAddress)(super.getHostAddress())).getRelativeURL();
	}
	public void setRelativeURL(String relativeURL){
		( (HttpTargetAddress)(super.getHostAddress())).setRelativeURL(relativeURL);
	}

}
