package testapp2;

import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

/** Service only in the second version of the test application. */
public class Added extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) {
        // Replies with the same message object it received, including any binary part.
        setReply(message);
    }

    @Override
    public void completeService() {
    }
}
