// Stand-in for the scale maker's SDK (aicare iweightlibrary): the service that talks to the scale.
package aicare.net.cn.iweightlibrary.wby;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import aicare.net.cn.iweightlibrary.entity.User;

import java.util.ArrayList;
import java.util.List;

/** The radio is not rebuilt: every command is kept by ScaleSimulator, which plays the scale. */
public class WBYService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new WBYBinder();
    }

    public static class WBYBinder extends Binder {
        /**
         * Reads ScaleSimulator's shared state, not a link of its own.
         */
        public boolean isConnected() {
            return ScaleSimulator.state == ScaleSimulator.STATE_CONNECTED;
        }

        public int getConnectState() {
            return ScaleSimulator.state;
        }

        public String getDeviceName() {
            return ScaleSimulator.deviceName;
        }

        /** Dropping the link is reported back as state 1000. */
        public void disconnect() {
            ScaleSimulator.record("disconnect");
            if (ScaleSimulator.state != ScaleSimulator.STATE_DISCONNECTED) {
                ScaleSimulator.state(ScaleSimulator.connectAddress, ScaleSimulator.STATE_DISCONNECTED, false);
            }
        }

        public void syncUser(User user) {
            ScaleSimulator.record("syncUser");
            ScaleSimulator.user = user;
        }

        public void syncUserList(List<User> list) {
            ScaleSimulator.record("syncUserList");
            ScaleSimulator.userList = new ArrayList<>(list);
        }

        public void updateUser(User user) {
            ScaleSimulator.record("updateUser");
            ScaleSimulator.updatedUsers.add(user);
        }

        public void syncUnit(byte unit) {
            ScaleSimulator.record("syncUnit");
            ScaleSimulator.unit = unit;
        }

        public void syncDate() {
            ScaleSimulator.record("syncDate");
        }

        /**
         * Only records the command: no request reaches a scale, so history, DID or decimal answers
         * come only when a run plays them through ScaleSimulator.
         */
        public void syncHistory() {
            ScaleSimulator.record("syncHistory");
        }

        public void queryDID() {
            ScaleSimulator.record("queryDID");
        }

        public void getDecimalInfo() {
            ScaleSimulator.record("getDecimalInfo");
        }
    }
}
