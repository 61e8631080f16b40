// Stand-in for the UC game SDK, which can't be had here: a named parameter map handed to the SDK.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
