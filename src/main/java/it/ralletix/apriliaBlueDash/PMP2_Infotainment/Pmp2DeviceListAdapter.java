package it.ralletix.apriliaBlueDash.PMP2_Infotainment;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;

/**
 * Rows of the hub screen's device lists: the friendly name, in the row layout's text view.
 */
public class Pmp2DeviceListAdapter extends ArrayAdapter<Pmp2DeviceListAdapter.Device> {

    public Pmp2DeviceListAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * A device of the hub's table (friendly name and table row) or one found by an inquiry.
     */
    public static class Device {

        private final String friendlyName;
        private final int tableRow;
        private final InquiryEntry entry;

        public Device(String friendlyName, int tableRow) {
            this.friendlyName = friendlyName;
            this.tableRow = tableRow;
            this.entry = null;
        }

        /**
         * An inquiry device has no table row yet.
         */
        public Device(InquiryEntry entry) {
            this.friendlyName = entry.getFriendlyName();
            this.tableRow = -1;
            this.entry = entry;
        }

        public int getTableRow() {
            return tableRow;
        }

        public InquiryEntry getEntry() {
            return entry;
        }

        @Override
        public String toString() {
            return friendlyName;
        }
    }
}
