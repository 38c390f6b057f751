package np.com.softwel.npgp_csm;

/**
 * One row of user_detail.
 */
public class UserDetailModel {
    String username;
    String password;
}
