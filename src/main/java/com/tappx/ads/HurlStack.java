package com.tappx.ads;

public class HurlStack extends BaseStack {

    public HurlStack(NetworkConfig config) {
        super(config);
    }

}
