package np.com.softwel.npgp_csm;

/**
 * One row of construction_type: a is cons_id, b is type.
 */
public class Construction_type_Model {
    int a;
    String b;
}
