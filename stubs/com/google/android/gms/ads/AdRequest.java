// Stand-in for the Google ads library's ad request, which no registry here serves: it carries
// nothing, since the stand-in AdView fetches no ad.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * Ignores the device id, unlike the real Builder.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
