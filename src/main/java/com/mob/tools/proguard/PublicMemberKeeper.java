package com.mob.tools.proguard;

// marks a class whose public members are kept when the library is shrunk
public interface PublicMemberKeeper {
}
