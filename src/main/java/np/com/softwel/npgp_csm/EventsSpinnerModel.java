package np.com.softwel.npgp_csm;

/**
 * One row of events: a is event_id, b is events.
 */
public class EventsSpinnerModel {
    int a;
    String b;
}
