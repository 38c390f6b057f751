package np.com.softwel.npgp_csm;

/**
 * One row of user_detail: b is username, c is password.
 */
public class UserDetailModel {
    String b;
    String c;
}
