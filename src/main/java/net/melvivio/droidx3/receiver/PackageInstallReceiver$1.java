package net.melvivio.droidx3.receiver;

// $FF: synthetic class
class PackageInstallReceiver$1 {}
