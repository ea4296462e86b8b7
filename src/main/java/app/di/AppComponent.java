/*
 * A builder is given the Application and the app id before build. Each inject method then fills
 * the fields of the object it is handed, so a target must be injected before it reads those
 * fields.
 */
package app.di;

import android.app.Application;

import ru.ixrenia.sdk.api.network.adapters.BaseResultAdapter;
import ru.ixrenia.sdk.api.network.adapters.LoadImageAdapter;
import sdk.core.FeedbackSdk;

/**
 * The SDK's object graph: fills the injected fields of FeedbackSdk and of the two JSON adapters
 * that need the graph's Gson and NetworkClient.
 */
public interface AppComponent {
  void injectConfig(FeedbackSdk target);

  void injectLoadImageAdapterOverride(LoadImageAdapter target);

  void injectBaseResultAdapterOverride(BaseResultAdapter target);

  interface AppComponentBuilder {
    AppComponentBuilder withApplication(Application application);

    /**
     * The app id: the campaigns fetched are this app's.
     */
    AppComponentBuilder withAppId(String appId);

    AppComponent build();
  }
}
