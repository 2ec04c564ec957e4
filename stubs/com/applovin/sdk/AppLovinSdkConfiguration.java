// Stand-in for the AppLovin SDK's configuration, handed to the initialisation listener; it holds
// nothing here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
