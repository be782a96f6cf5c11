/*
 * Build stages; AppConfig's computed settings differ only for Release.
 */
package com.ixdedor.worldcup.global;

public enum BuildType
{
	Undefined, Dev, PreRelease, Release;
}
