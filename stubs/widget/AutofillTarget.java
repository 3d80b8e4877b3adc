package widget;

import android.content.Context;
import android.view.View;

/** Stand-in for Flutter's FlutterView (a View); compile-only. */
public class AutofillTarget extends View {
    public AutofillTarget(Context context) {
        super(context);
    }
}
