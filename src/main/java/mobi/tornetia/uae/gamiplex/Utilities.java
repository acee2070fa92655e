/*
 * Holds the preference file name shared by the activities and the server request URLs. Callers
 * append the mobile number, and the helpers insert the code, directly after the query keys with no
 * encoding, so the values reach the server exactly as passed.
 */
package mobi.tornetia.uae.gamiplex;

class Utilities {

    static final String MOB_PREF = "mob_pref";
    static final String APP_BACKGROUND_IMAGE = "https://portal.example/admin/app_banner_api.php?app_name=app3";
    static final String DATA_URL = "https://portal.example/uae/api/pin_request_gamiplex.php?msisdn=";
    static final String DATA_URL_O = "https://portal.example/uae/api/otp_send.php?msisdn=";
    static final String URL_CHECK_USER = "https://portal.example/uae/api/check_active.php?msisdn=";
    static final String URL_CHECK_USER_O = "https://portal.example/uae/api/check_active.php?msisdn=";


    static String data_url_verify(String msisdn, String otp){
        return "https://portal.example/uae/api/pin_verify_gamiplex.php?msisdn="+msisdn+"&tid=YOUR_TID&otp="+otp+"&price=100";
    }

    /**
     * Builds the same string as data_url_verify for the same arguments.
     */
    static String data_url_verify_o(String msisdn,String otp){
        return "https://portal.example/uae/api/pin_verify_gamiplex.php?msisdn="+msisdn+"&tid=YOUR_TID&otp="+otp+"&price=100";
    }
}
