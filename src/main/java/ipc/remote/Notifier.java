/*
 * Binder callback interface through which another process sends string notifications. NotifierStub
 * unpacks incoming transactions and passes the string to onNotify, which subclasses implement.
 */
package ipc.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Notifier extends IInterface {
    void onNotify(String what) throws RemoteException;

    /**
     * 通知接口实现，回调入口
     */
    public static abstract class NotifierStub extends Binder implements Notifier {
        public NotifierStub() {
            this.attachInterface(this, "com.oppo.oiface.IOIfaceNotifier");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 checks the interface token, reads one string, calls onNotify and writes a
            // reply with no exception. The other fixed code answers with the descriptor string,
            // and any other code goes to Binder.
            switch(code) {
                case 1: {
                    data.enforceInterface("com.oppo.oiface.IOIfaceNotifier");
                    String message = data.readString();
                    this.onNotify(message);
                    reply.writeNoException();
                    return true;
                }
                case 1598968902:
                    reply.writeString("com.oppo.oiface.IOIfaceNotifier");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
