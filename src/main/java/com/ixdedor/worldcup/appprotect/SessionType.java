/*
 * Selects which library call path getVerifyData uses to build verification data.
 */
package com.ixdedor.worldcup.appprotect;

public enum SessionType
{
  jSession, jSessionWithToken, dbSessionWithToken, old;
}
