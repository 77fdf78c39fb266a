/*
 * Defines the two sides of the register screen. The presenter drives View to show validation
 * states, loading and reminders, and reads the typed email, nickname and password from it. The
 * view calls Presenter with field input to validate and to start registration.
 */
package com.example.iTaiChiAndroid.module.register;

import android.content.Context;

public interface RegisterContract {
  interface View {
    void showEmailValidation(boolean isRight);
    void showUsernameValidation(boolean isRight);
    void showPasswordUI();
    void showConfirmPasswordUI(boolean isRight);
    void registerCanClick();
    String getPasswordContext();
    String getEmailContext();
    String getNickNameContext();
    void visibaleLoading(Boolean visible);
    /**
     * errorNo is either one of the presenter's ERROR_NO constants or an error number returned by
     * the server.
     */
    void showRemider(int errorNo);
    void gotoCompletetPage();
  }

  interface Presenter {
    void volidateEmail(String email);
    void volidateUserName(String username);
    void volidatPassword(String password);
    void confirmPassword(String confirmPassword);
    void goReister(Context context, String email, String nickname, String password);
    void saveData();
  }
}
