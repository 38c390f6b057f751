package np.com.softwel.npgp_csm;

/**
 * One row of construction_type.
 */
public class Construction_type_Model {
    int cons_id;
    String type;
}
