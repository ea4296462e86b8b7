/*
 * Hands kotlinx.coroutines its Android service implementations directly, each method returning an
 * iterator over exactly one fixed instance: the Android exception pre-handler, or the Android
 * main-dispatcher factory.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

// Supplies the Android service implementations without a ServiceLoader lookup.
public final class CoroutineServiceLoader {
   public static Iterator loadExceptionHandlers() {
      // Any failure while building the instance is rethrown as ServiceConfigurationError, the
      // error type ServiceLoader uses for provider failures.
      try {
         return Arrays.asList(new CoroutineExceptionHandler[] { new AndroidExceptionPreHandler() }).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static Iterator loadDispatcherFactories() {
      try {
         return Arrays.asList(new MainDispatcherFactory[] { new AndroidDispatcherFactory() }).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
