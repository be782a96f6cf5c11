/*
 * Builds a verification-data string with the AppProtect library, using a call path chosen by the
 * session type given to the constructor. getVerifyData passes the stored key, option value, user
 * id and optional hash choice to the library. The dbSessionWithToken path also stores a session
 * token that comes back with the data. The old path parses the key itself and Base64-encodes the
 * raw bytes. Any exception or error is logged and swallowed, so the caller then gets null.
 */
package com.ixdedor.worldcup.appprotect;

import android.content.Context;
import android.text.TextUtils;

import com.ixdedor.worldcup.util.Base64Util;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.app.AppInfo;

import java.util.List;

import net.melvivio.ap.AppProtect;

public class AppProtectClient
{
  /**
   * Because this is null, a new client starts with no hash choice, and getVerifyData uses the
   * library overloads without an algorithm.
   */
  public static final HashAlgorithm defaultHashType = null;
  private Context context = null;
  private SessionType sessionType = null;
  private String verifyKey = null;
  private String optionValue = "DEFAULT";
  private String userId = "";
  private HashAlgorithm hashType = defaultHashType;
  /**
   * Set only by the dbSessionWithToken path, from the first element of the library's result list.
   */
  private String sessionToken = null;

  public AppProtectClient(Context context, SessionType sessionType, String verifyKey)
  {
    this.context = context;
    this.sessionType = sessionType;
    this.verifyKey = verifyKey;
  }

  public static boolean verifySharedLibraries(Context context)
  {
    return AppProtect.verifySharedLibraries(context, false);
  }

  /**
   * Null maps to null, which tells callers to use the library overload that takes no algorithm.
   */
  private AppProtect.HashAlgorithm buildHashAlgorithm()
  {
    AppProtect.HashAlgorithm algorithm = null;

    if (this.hashType == null) {
      algorithm = null;
    }
    else {
      switch (this.hashType)
      {
      case md5:
        algorithm = AppProtect.HashAlgorithm.HASH_MD5;
        break;

      case sha256:
        algorithm = AppProtect.HashAlgorithm.HASH_SHA256;
        break;

      // A constant added to HashAlgorithm without a case here lands in this branch, and
      // getVerifyData catches and logs the exception.
      default:
        throw new RuntimeException("unknown algorithm!");
      }
    }

    return algorithm;
  }

  public String getVerifyData()
  {
    String appProtectData = null;

    Logger.log("AppProtector", "type[" + this.sessionType + "]");
    Logger.log("AppProtector", "optionValue[" + this.optionValue + "]");
    Logger.log("AppProtector", "verifyKey[" + this.verifyKey + "]");
    Logger.log("AppProtector", "userId[" + this.userId + "]");
    Logger.log("AppProtector", "hashType[" + this.hashType + "]");

    try {
      List retValues = null;
      AppProtect ap = null;

      // A null sessionType makes this switch throw NullPointerException, which is caught below and
      // leaves the result null.
      switch (this.sessionType)
      {
      case jSession:
      case jSessionWithToken:
        AppProtect.setContext(this.context);
        AppProtect.HashAlgorithm algorithm = buildHashAlgorithm();

        if (algorithm != null) {
          appProtectData = AppProtect.getInstance().getApVerifyData(this.verifyKey, this.optionValue, this.userId, algorithm);
        }
        else
        {
          appProtectData = AppProtect.getInstance().getApVerifyData(this.verifyKey, this.optionValue, this.userId);
        }
        break;

      case dbSessionWithToken:
        AppProtect.setContext(this.context);

        if (buildHashAlgorithm() != null)
          retValues = AppProtect.getInstance().getApVerifyDataUseSessionDB(this.verifyKey, this.optionValue, this.userId, buildHashAlgorithm());
        else {
          retValues = AppProtect.getInstance().getApVerifyDataUseSessionDB(this.verifyKey, this.optionValue, this.userId);
        }

        // first element is the session token, second the verify data
        this.sessionToken = ((String)retValues.get(0));
        // The list needs at least two elements; a shorter one throws here after sessionToken may
        // already be set, leaving the result null.
        appProtectData = ((String)retValues.get(1));
        break;

      case old:
        ap = new AppProtect(this.context);
        // verifyKey holds "<base64 key>,<number>"
        String[] keyParts = this.verifyKey.trim().split(",");

        for (String retValue : keyParts) {
          Logger.log("AppProtector", "ret value[" + retValue + "]");
        }

        // The version name of this app's own package goes into mkVerifyData.
        String version = AppInfo.getVersionName(this.context, this.context.getPackageName());
        Logger.log("AppProtector", "versionName[" + version + "]");
        byte[] verifyData = null;

        // A null or empty userId selects the overload without a user id.
        if (TextUtils.isEmpty(this.userId))
          verifyData = ap.mkVerifyData(this.context, ap.Base64Decode(keyParts[0]), version, Integer.parseInt(keyParts[1]), this.optionValue);
        else {
          verifyData = ap.mkVerifyData(this.context, ap.Base64Decode(keyParts[0]), version, Integer.parseInt(keyParts[1]), this.optionValue, this.userId);
        }

        // Encoding the raw bytes keeps this path's result a string, like the other paths.
        appProtectData = Base64Util.encode(verifyData);
        break;

      default:
        throw new RuntimeException("unknown type!");
      }
    } catch (Exception e) {
      Logger.log("AppProtector", "", e);
    } catch (Throwable e) {
      Logger.log("AppProtector", "", e);
    }
    
    Logger.log("AppProtector", "appProtectData[" + appProtectData + "]");

    return appProtectData;
  }
}
