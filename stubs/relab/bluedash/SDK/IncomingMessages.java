// Small working replacement for the relab link SDK's incoming queues (relab.bluedash.SDK.IncomingMessages):
// decoded CAN values and analog readings wait here until the app drains them.
package relab.bluedash.SDK;

import java.util.concurrent.ConcurrentLinkedQueue;

public class IncomingMessages {

    private static final ConcurrentLinkedQueue<CANEntities.CANData> canData = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<KLineEntities.AnalogData> analogData = new ConcurrentLinkedQueue<>();

    public static void clearData() {
        canData.clear();
        analogData.clear();
    }

    public static boolean isCanDataPresent() {
        return !canData.isEmpty();
    }

    public static CANEntities.CANData getCanData() {
        return canData.poll();
    }

    public static boolean isAnalogicDataPresent() {
        return !analogData.isEmpty();
    }

    public static KLineEntities.AnalogData getAnalogicData() throws Exception {
        KLineEntities.AnalogData data = analogData.poll();
        if (data == null) throw new Exception("no analog data");
        return data;
    }

    static void add(CANEntities.CANData data) {
        canData.add(data);
    }

    static void add(KLineEntities.AnalogData data) {
        analogData.add(data);
    }
}
