// Stand-in for Google Play services' client settings (outside code that can't be had here).
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class zzf {
    private final Account account;
    private final Set<Scope> scopes;

    public zzf(Account account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    /** The account. */
    public Account b() {
        return account;
    }

    /** The requested scopes. */
    public Set<Scope> b_4() {
        return scopes;
    }
}
