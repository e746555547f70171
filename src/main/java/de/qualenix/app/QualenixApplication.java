/*
 * Starts Crashlytics through Fabric when the application is created, connects the shared AppModel
 * to the application, and disconnects it in onTerminate.
 */
package de.qualenix.app;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import de.qualenix.app.model.AppModel;

import io.fabric.sdk.android.Fabric;

public class QualenixApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());
        AppModel.instance().connect(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppModel.instance().disconnect();
	}

}
