// Stand-in for MobSDK (the ShareSDK service can't be had here): there is no Mob service to report
// the user's privacy-policy answer to.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
