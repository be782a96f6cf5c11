/*
 * Hash choice that buildHashAlgorithm maps to the library's MD5 or SHA-256.
 */
package com.ixdedor.worldcup.appprotect;

public enum HashAlgorithm
{
  md5, sha256;
}
