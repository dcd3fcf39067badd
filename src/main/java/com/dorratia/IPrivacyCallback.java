/*
 * Two-way result of the privacy consent dialog: agreement or refusal.
 */
package com.dorratia;

public interface IPrivacyCallback {
    void onAgree();

    void onRefuse();
}
