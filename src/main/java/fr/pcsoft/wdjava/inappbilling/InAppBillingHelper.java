/*
 * Wraps the in-app billing service for the runtime: it binds to the service, launches purchases,
 * lists owned purchases, fetches product details and consumes purchases, turning service response
 * codes into runtime error codes. querySkuDetails, queryPurchases and consumeAsync build a result
 * array and hand the work to a background task plus a completion runnable. purchase starts the buy
 * intent itself and keeps the product and callback in pendingPurchase until onActivityResult
 * reports the outcome. The static billingService and serviceConnection are shared by every call:
 * bindService fills them and disconnect clears them, so readPurchases and fetchSkuDetails expect a
 * bound service. Purchase data is checked against its signature with a public key rebuilt from an
 * app parameter and a string resource.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the synchronized methods all lock on this class, so a purchase, a
 * consume, a purchase listing, a detail fetch and a disconnect never run at the same time.
 */
public class InAppBillingHelper {
   /**
    * The service response codes 1 and 3 to 8 are each turned into a runtime error code by
    * toBillingErrorCode; 0 is the only code treated as success.
    */
   private static final int RESULT_USER_CANCELED = 1;

   private static final int RESULT_BILLING_UNAVAILABLE = 3;

   /**
    * Passed as the version argument of every service call in this class.
    */
   private static final int API_VERSION = 3;

   private static final int RESULT_ITEM_UNAVAILABLE = 4;

   private static final int RESULT_ITEM_ALREADY_OWNED = 7;

   private static final int FLAG_EXTRA = 22;

   private static final int RESULT_OK = 0;

   private static final int RESULT_ERROR = 6;

   /**
    * Upper bound on the number of identifiers querySkuDetails accepts in one collection.
    */
   private static final int MAX_SKU_COUNT = 20;

   private static final int RESULT_ITEM_NOT_OWNED = 8;

   /**
    * The FLAG_ values are bits of the flag mask that readPurchases tests to decide which
    * tab-separated fields follow each purchase identifier.
    */
   private static final int FLAG_TEXT = 1;

   private static final int FLAG_DATE = 2;

   private static final int RESULT_DEVELOPER_ERROR = 5;

   private static final int FLAG_REFERENCE = 4;

   private static final int FLAG_STATE = 8;

   private static final String KEY_INAPP_DATA;

   private static final String KEY_BUY_INTENT;

   private static final String KEY_SIGNATURE;

   private static final String KEY_DETAILS_LIST;

   public static final String TYPE_SUBS;

   private static final String KEY_SKU_LIST;

   private static final String CHARSET_NAME;

   public static final String KEY_SIGNATURE_LIST;

   private static final String ACTION_BIND;

   private static final String KEY_RESPONSE_CODE;

   public static final String KEY_DATA_LIST;

   public static final String TYPE_IN_APP;

   /**
    * Table of 30 text values filled by the static initializer; its indexes are used throughout for
    * message formats, JSON keys, algorithm names and intent values.
    */
   private static final String[] strings;

   /**
    * Set while the service is bound and cleared by disconnect; bindService only binds when
    * billingService is null, so these two fields must be cleared together.
    */
   static ServiceConnection serviceConnection = null;

   static IInAppBillingService billingService = null;

   /**
    * Holds at most one purchase waiting for its result; purchase refuses a new one while this is
    * set, and onActivityResult empties it after running the callback.
    */
   private static PendingPurchase pendingPurchase = null;

   static {
      // Every constant and every table entry is produced by running decode on the array from
      // prepare, so the order of these assignments has no effect on the results.
      String[] values = new String[30];
      KEY_INAPP_DATA = decode(prepare(""));
      KEY_BUY_INTENT = decode(prepare(""));
      KEY_SIGNATURE = decode(prepare(""));
      KEY_DETAILS_LIST = decode(prepare(""));
      TYPE_SUBS = decode(prepare(""));
      KEY_SKU_LIST = decode(prepare(""));
      CHARSET_NAME = decode(prepare(""));
      KEY_SIGNATURE_LIST = decode(prepare(""));
      ACTION_BIND = decode(prepare(""));
      KEY_RESPONSE_CODE = decode(prepare(""));
      KEY_DATA_LIST = decode(prepare(""));
      TYPE_IN_APP = decode(prepare(""));
      values[0] = decode(prepare(""));
      values[1] = decode(prepare(""));
      values[2] = decode(prepare(""));
      values[3] = decode(prepare(""));
      values[4] = decode(prepare(""));
      values[5] = decode(prepare(""));
      values[6] = decode(prepare(""));
      values[7] = decode(prepare(""));
      values[8] = decode(prepare(""));
      values[9] = decode(prepare(""));
      values[10] = decode(prepare(""));
      values[11] = decode(prepare(""));
      values[12] = decode(prepare(""));
      values[13] = decode(prepare(""));
      values[14] = decode(prepare(""));
      values[15] = decode(prepare(""));
      values[16] = decode(prepare(""));
      values[17] = decode(prepare(""));
      values[18] = decode(prepare(""));
      values[19] = decode(prepare(""));
      values[20] = decode(prepare(""));
      values[21] = decode(prepare(""));
      values[22] = decode(prepare(""));
      values[23] = decode(prepare(""));
      values[24] = decode(prepare(""));
      values[25] = decode(prepare(""));
      values[26] = decode(prepare(""));
      values[27] = decode(prepare(""));
      values[28] = decode(prepare(""));
      values[29] = decode(prepare(""));
      strings = values;
   }

   /**
    * Accepts either a collection of product identifiers or a single value, then fetches the
    * details off the calling thread. On a device where isSpecificDevice is true it throws before
    * any work is started.
    */
   public static final void querySkuDetails(WDObjet skulist, WDCallback2 params) throws BillingException {
      if (fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().isSpecificDevice()) {
         throw new BillingException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[17], new String[0]));
      } else {
         // The same callback lookup with arguments -1 and true is used by every public entry point
         // before work is queued.
         WDCallback callback = WDCallback.getCallbackWithBoolean(params, -1, true);
         // checkType yields null when skulist is not a collection; that case falls through to the
         // single-identifier branch below.
         fr.pcsoft.wdjava.core.types.collection.ObjetCollection collection =
                 skulist.checkType(
                         fr.pcsoft.wdjava.core.types.collection.ObjetCollection.class
                 );
         ArrayList<String> listsku;
         if (collection != null) {
            int size = (int) collection.getCount();
            // For example, 25 identifiers exceed the limit of 20 and raise an error whose message
            // is formatted with the limit.
            if (size > MAX_SKU_COUNT) {
               WDErreurManager.raiseError(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[26],
                               String.valueOf(MAX_SKU_COUNT)
                       )
               );
            }

            listsku = new ArrayList<>(size);

            for (int i = 0; i < size; ++i) {
               WDObjet value = collection.getElement(i);

               // A null element becomes an empty identifier, so the list keeps the same size and
               // order as the collection.
               String id = "";
               if (value != null) {
                  id = value.getString();
               }

               listsku.add(id);
            }
         } else {
            listsku = new ArrayList<>(1);
            listsku.add(skulist.getString());
         }

         // resparam is shared by the task and the completion runnable; slot 0 starts as true and
         // slot 1 is left for the task to fill.
         WDObjet[] resparam = new WDObjet[2];
         resparam[0] = new WDBooleen(true);
         runInBackground(new SkuDetailsTask(listsku, resparam), new SkuDetailsCallback(callback, resparam));
      }
   }

   /**
    * Launches the buy flow for one product. Only one purchase may be pending at a time, and the
    * result arrives later through onActivityResult.
    */
   public static final synchronized void purchase(WDIABProduct product, WDCallback2 params)
           throws BillingException {
      if (fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().isSpecificDevice()) {
         throw new BillingException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[17], new String[0]));
      } else {
         String sku = product.getProductId();
         if (pendingPurchase != null) {
            WDErreurManager.raiseError(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[20], sku)
            );
         }

         WDCallback callback = WDCallback.getCallbackWithBoolean(params, -1, true);
         // Binds now if needed; the finally block unbinds once the buy intent has been started or
         // has failed.
         bindService();

         try {
            String skuType = TYPE_IN_APP;
            // A product type of 2 selects the subscription type; every other value buys as a
            // one-time item.
            if (product.getType() == 2) {
               skuType = TYPE_SUBS;
            }

            Bundle buyIntentBundle =
                    billingService.getBuyIntent(API_VERSION, fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getPackageName(), sku, skuType, "");
            // A bundle without a response code counts as 0 here (see getResponseCode), so only an
            // explicit non-zero code stops the purchase.
            int code = getResponseCode(buyIntentBundle);
            if (code != RESULT_OK) {
               throw new BillingException(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[19],
                               new String[0]
                       ),
                       toBillingErrorCode(code)
               );
            }

            PendingIntent intent = (PendingIntent) buyIntentBundle.getParcelable(KEY_BUY_INTENT);
            Activity activity = fr.pcsoft.wdjava.ui.activite.ActivityProvider.getCurrentActivity();
            // With no current activity nothing is launched and pendingPurchase stays null, so the
            // callback is not run.
            if (activity != null) {
               PurchaseResultReceiver receiver = new PurchaseResultReceiver();
               // pendingPurchase is set before the intent starts so that a result arriving quickly
               // finds the product and callback.
               pendingPurchase = new PendingPurchase(product, callback);
               fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getApplicationContext().registerReceiver(receiver, new IntentFilter(strings[21]));
               // 4107 is the request code the started flow reports back to the activity; the three
               // zeros leave the fill-in intent's flags unchanged.
               activity.startIntentSenderForResult(
                       intent.getIntentSender(), 4107, new Intent(),
                       0, 0, 0
               );
            }
         } catch (RemoteException ex) {
            // A failed launch clears the pending slot so that a later purchase is not refused.
            pendingPurchase = null;
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[1],
                            new String[0]
                    ), ex.getMessage()
            );
         } catch (IntentSender.SendIntentException ex) {
            pendingPurchase = null;
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[1],
                            new String[0]
                    ), ex.getMessage()
            );
         } finally {
            disconnect();
         }
      }
   }

   /**
    * Consumes an owned item through the bound service and throws if the identifier is empty or the
    * service answers with a non-zero code. An empty sku fails with code 690024 before any binding
    * happens.
    */
   static final synchronized void consumePurchase(String token, String sku) throws BillingException {
      if (fr.pcsoft.wdjava.core.utils.StringUtils.isEmpty(sku)) {
         throw new BillingException(
                 fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[29], new String[0]),
                 690024
         );
      } else {
         bindService();

         try {
            int result = billingService.consumePurchase(
                    API_VERSION,
                    fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getPackageName(),
                    sku
            );
            if (result != RESULT_OK) {
               throw new BillingException(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[29],
                               new String[0]
                       ),
                       toBillingErrorCode(result)
               );
            }
         } catch (RemoteException ex) {
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[1],
                            new String[0]
                    ), ex.getMessage()
            );
         } finally {
            disconnect();
         }
      }
   }

   /**
    * Pages through the owned purchases of one type and returns them as text: each purchase begins
    * with its identifier, and the fields selected by flag follow, each after a tab. The service
    * must already be bound. Any failed call, missing list, bad signature or unreadable JSON aborts
    * the whole listing.
    */
   static final synchronized String readPurchases(int flag, String skuType) throws BillingException {
      StringBuilder result = new StringBuilder();
      // token is the continuation value: null asks for the first page, and each response supplies
      // the token for the next page.
      String token = null;

      do {
         Bundle b;
         try {
            b = billingService.getPurchases(API_VERSION, fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getPackageName(), skuType, token);
         } catch (RemoteException ex) {
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[1],
                            new String[0]
                    ), ex.getMessage()
            );
         }

         int code = getResponseCode(b);
         if (code != RESULT_OK) {
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[7],
                            new String[0]
                    ), toBillingErrorCode(code)
            );
         }

         // A successful response without both lists is reported with code 690017.
         if (!b.containsKey(KEY_DATA_LIST) || !b.containsKey(KEY_SIGNATURE_LIST)) {
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[7],
                            new String[0]
                    ), 690017
            );
         }

         ArrayList<String> listdata = b.getStringArrayList(KEY_DATA_LIST);
         ArrayList<String> listsignature = b.getStringArrayList(KEY_SIGNATURE_LIST);
         // cpt pairs each data entry with the signature at the same index in the other list.
         int cpt = 0;

         Iterator<String> iterator;
         for (iterator = listdata.iterator(); iterator.hasNext(); ++cpt) {
            String data = iterator.next();
            boolean verif = false;

            try {
               // The signature text is base64-decoded before verification, while the purchase data
               // is verified as raw bytes in CHARSET_NAME.
               verif = verifySignature(
                       fr.pcsoft.wdjava.core.ValueConverter.toBytes(data, CHARSET_NAME),
                       fr.pcsoft.wdjava.core.utils.StringUtils.decodeBase64(
                               fr.pcsoft.wdjava.core.ValueConverter.toBytes(
                                       listsignature.get(cpt),
                                       CHARSET_NAME
                               )
                       )
               );
            } catch (Exception ex) {
               // An exception during verification is only logged; verif stays false, so the check
               // below still rejects the purchase with code 690018.
               fr.pcsoft.wdjava.core.debug.DebugLog.error(strings[3], ex);
            }

            if (!verif) {
               throw new BillingException(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[7],
                               new String[0]
                       ), 690018
               );
            }

            try {
               if (cpt > 0) {
                  result.append(strings[8]);
               }

               JSONObject json = new JSONObject(data);
               result.append(json.optString(strings[11]));
               // For example, flag 3 gives identifier, tab, text field, tab, formatted date; flag
               // 0 gives the identifier alone.
               if ((flag & FLAG_TEXT) == FLAG_TEXT) {
                  result.append('\t');
                  result.append(json.optString(strings[10]));
               }

               if ((flag & FLAG_DATE) == FLAG_DATE) {
                  // optLong returns 0 when the key is absent, which is then formatted as the epoch
                  // date.
                  long timestamp = json.optLong(strings[9]);
                  result.append('\t');
                  result.append(
                          fr.pcsoft.wdjava.core.ValueConverter.formatDate(
                                  new Date(timestamp)
                          )
                  );
               }

               if ((flag & FLAG_REFERENCE) == FLAG_REFERENCE) {
                  result.append('\t');
                  result.append(json.optString(strings[6]));
               }

               if ((flag & FLAG_STATE) == FLAG_STATE) {
                  result.append('\t');
                  // The boolean is written as 1 or 0.
                  result.append(json.optBoolean(strings[4]) ? 1 : 0);
               }

               if ((flag & FLAG_EXTRA) == FLAG_EXTRA) {
                  result.append('\t');
                  result.append("");
               }
            } catch (JSONException ex) {
               throw new BillingException(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[7],
                               new String[0]
                       ), 690017
               );
            }
         }

         // The loop ends when the response has no continuation token or an empty one.
         token = b.getString(strings[5]);
      } while (!fr.pcsoft.wdjava.core.utils.StringUtils.isEmpty(token));

      return result.toString();
   }

   /**
    * Adds the detail strings for the given identifiers and type to the caller's list, which is
    * extended and not cleared. A null or empty identifier list returns without calling the
    * service. The service must already be bound.
    */
   static final synchronized void fetchSkuDetails(ArrayList<String> skulist, String skutype, List<String> detail)
           throws BillingException {
      if (skulist != null && skulist.size() != 0) {
         Bundle skus = new Bundle();
         skus.putStringArrayList(KEY_SKU_LIST, skulist);
         Bundle detailbundle;
         try {
            detailbundle = billingService.getSkuDetails(API_VERSION, fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getPackageName(), skutype, skus);
         } catch (Exception ex) {
            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[1],
                            new String[0]
                    ), ex.getMessage()
            );
         }

         // A response without a details list fails with 690017 when its code is 0 and otherwise
         // with the mapped code, so missing data with success is still an error.
         if (!detailbundle.containsKey(KEY_DETAILS_LIST)) {
            int code = getResponseCode(detailbundle);
            if (code == RESULT_OK) {
               throw new BillingException(
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[0],
                               new String[0]
                       ), 690017
               );
            }

            throw new BillingException(
                    fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                            strings[0],
                            new String[0]
                    ), toBillingErrorCode(code)
            );
         }

         detail.addAll(detailbundle.getStringArrayList(KEY_DETAILS_LIST));
      }
   }

   /**
    * Binds only when no service is held; if one is already held it returns at once. The package
    * manager is queried first so that a device with no matching service fails with a message
    * instead of waiting on a bind that cannot succeed.
    */
   static final void bindService() throws BillingException {
      if (billingService == null) {
         Intent i = new Intent(ACTION_BIND);
         i.setPackage(strings[28]);
         if (fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getPackageManager().queryIntentServices(i, 0).isEmpty()) {
            throw new BillingException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[27],
                    new String[0]));
         } else {
            // ServiceBinder runs the bind as an AsyncOperation; a failure is rethrown as a
            // BillingException, and billingService is reset so the next call tries again.
            AsyncOperation asyncOp = new ServiceBinder(i);
            try {
               asyncOp.execute(1, "", 0);
            } catch (Exception ex) {
               billingService = null;
               if (ex instanceof BillingException) {
                  throw (BillingException) ex;
               } else {
                  throw new BillingException(ex.getMessage());
               }
            }
         }
      }
   }

   /**
    * Turns the buy flow's result into a callback call for the pending purchase and then frees the
    * slot. resultCode follows the Activity convention: -1 is OK and 0 is cancelled. finalresult is
    * reported when processing completes, responseCode when it is interrupted by an exception.
    */
   public static final void onActivityResult(Intent data, int resultCode) {
      fr.pcsoft.wdjava.core.debug.DebugLog.assertNotNull(pendingPurchase, strings[24]);
      int finalresult = 690017;
      int responseCode = 690016;
      String productid = null;
      // when the processing is interrupted, the intermediate response code is reported
      boolean completed = false;

      try {
         if (data != null) {
            responseCode = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra(KEY_INAPP_DATA);
            String signature = data.getStringExtra(KEY_SIGNATURE);
            // Accepted path: for example, with intact data, a valid signature and a non-empty
            // product id, responseCode stays 0 and becomes finalresult, so success is true.
            if (resultCode == -1 && responseCode == 0) {
               boolean missing = purchaseData == null || signature == null;
               fr.pcsoft.wdjava.core.debug.DebugLog.check(missing, strings[25]);
               if (missing) {
                  responseCode = 690017;
               }

               // finalresult stays 690018 unless the JSON gives a non-empty product id, so missing
               // or unreadable data is never reported as success.
               finalresult = 690018;
               if (!missing) {
                  try {
                     if (!verifySignature(fr.pcsoft.wdjava.core.ValueConverter.toBytes(purchaseData, CHARSET_NAME),
                             fr.pcsoft.wdjava.core.utils.StringUtils.decodeBase64(fr.pcsoft.wdjava.core.ValueConverter.toBytes(signature, CHARSET_NAME)))) {
                        // A failed or throwing verification sets responseCode to 690018.
                        // finalresult takes that value whenever a product id is found, so a bad
                        // signature is still an error.
                        responseCode = 690018;
                     }
                  } catch (Exception ex) {
                     fr.pcsoft.wdjava.core.debug.DebugLog.error(strings[3], ex);
                     responseCode = 690018;
                  }
               }

               try {
                  JSONObject json = new JSONObject(purchaseData);
                  productid = json.optString(strings[6]);
                  if (!fr.pcsoft.wdjava.core.utils.StringUtils.isEmpty(productid)) {
                     finalresult = responseCode;
                  }
               } catch (JSONException ex) {
                  // the purchase stays reported as invalid
               }
            } else if (resultCode == 0) {
               // A cancelled flow reports 690019, the same code toBillingErrorCode gives for
               // service code 1.
               finalresult = 690019;
            } else if (resultCode == -1) {
               // For example, result -1 with service code 7 gives 690022. Any other resultCode
               // keeps the default 690017.
               finalresult = toBillingErrorCode(responseCode);
            }
         }
         completed = true;
      } finally {
         if (pendingPurchase != null) {
            // For example, an exception thrown before completed is set reports responseCode, which
            // is still 690016 if no response code was read yet.
            int code = completed ? finalresult : responseCode;
            WDCallback callback = pendingPurchase.getCallback();
            // Only a code of 0 counts as success; every other code is reported as an error before
            // the callback runs.
            boolean success = code == 0;
            if (!success) {
               WDErreurManager.reportError(
                       WDAppelContexte.getContexte(),
                       fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(
                               strings[23],
                               new String[0]
                       ), code
               );
            }

            int size = callback.getParameterCount();
            // The callback receives as many arguments as it declares, filled in order: success
            // flag, product, product id from the purchase JSON, and the integer 1.
            WDObjet[] param = new WDObjet[Math.min(size, 4)];

            for (int i = 0; i < size; ++i) {
               switch (i) {
                  case 0:
                     param[i] = new WDBooleen(success);
                     break;
                  case 1:
                     param[i] = pendingPurchase.getProduct();
                     break;
                  case 2:
                     param[i] = WDObjectFactory.createChaine(productid);
                     break;
                  case 3:
                     param[i] = WDObjectFactory.createEntier4(1);
                     break;
               }
            }

            callback.execute(param);
            // The pending slot is released and cleared only after the callback returns, and only
            // inside this branch.
            pendingPurchase.release();
            pendingPurchase = null;
         }

      }

   }

   /**
    * Pairs the work with a runnable that BackgroundTask runs after it; the shared result array is
    * how the two exchange data.
    */
   private static final void runInBackground(Runnable runnable, Runnable finalrun) {
      BackgroundTask task = new BackgroundTask(runnable, finalrun);
      task.start();
   }

   /**
    * Builds the verification key text by joining an app parameter with a string resource found by
    * name and type, then decrypting the result with the project's build number. getIdentifier
    * returns 0 when no such resource exists, which the assertion flags before getString is called.
    */
   private static final String getPublicKeyString() {
      fr.pcsoft.wdjava.core.application.ApplicationRuntime2 ctx = fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance();
      String part1 = ctx.getParameter(strings[15]);
      String part2 = strings[13];
      String part3 = strings[14];
      Resources res = ctx.getResources();
      int resuri = res.getIdentifier(part2, part3, ctx.getPackageName());
      fr.pcsoft.wdjava.core.debug.DebugLog.assertNotEquals(resuri, 0L, strings[16]);

      return fr.pcsoft.wdjava.core.utils.StringUtils.decrypt(
              part1 + ctx.getResources().getString(resuri),
              WDAppelContexte.getContexte().getProject().getBuildNumber()
      );
   }

   /**
    * Reads the response code from a bundle or intent extras. A null bundle or an absent key gives
    * 0, which callers treat as success; Integer and Long values are returned as int; any other
    * type is logged and gives 690017.
    */
   private static final int getResponseCode(Bundle b) {
      Object o = null;
      if (b != null) {
         o = b.get(KEY_RESPONSE_CODE);
      }

      if (o == null) {
         return 0;
      }

      if (o instanceof Integer) {
         return (Integer) o;
      }

      if (o instanceof Long) {
         return (int) ((Long) o).longValue();
      }

      fr.pcsoft.wdjava.core.debug.DebugLog.fail(strings[12]);
      return 690017;
   }

   /**
    * Maps a service response code to a runtime error code: 1→690019, 3→690020, 4→690021, 5→690025,
    * 7→690022, 8→690023. Code 6 and any unlisted code give 690016, and unlisted codes also log a
    * warning; 0 is unlisted too, so callers only call this for non-zero codes.
    */
   private static final int toBillingErrorCode(int billingresultcode) {
      switch (billingresultcode) {
         case 1:
            return 690019;
         case 3:
            return 690020;
         case 4:
            return 690021;
         case 5:
            return 690025;
         case 6:
            break;
         case 7:
            return 690022;
         case 8:
            return 690023;
         default:
            fr.pcsoft.wdjava.core.debug.DebugLog.warning(strings[18]);
            break;
      }

      return 690016;
   }

   /**
    * Checks the bytes against the signature with the algorithm named in strings[2]; the public key
    * is rebuilt on every call. The exceptions pass to the caller, and both callers count any
    * exception as a failed check.
    */
   private static final boolean verifySignature(byte[] data, byte[] signature) throws NoSuchAlgorithmException,
           InvalidKeyException, SignatureException, InvalidKeySpecException {
      Signature sig = Signature.getInstance(strings[2]);
      sig.initVerify(getPublicKey());
      sig.update(data);
      return sig.verify(signature);
   }

   private static final PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
      // The key text is base64-decoded into the DER bytes that the X.509 key spec expects.
      byte[] decodedkey =
              fr.pcsoft.wdjava.core.utils.StringUtils.decodeBase64(
                      fr.pcsoft.wdjava.core.ValueConverter.toBytes(getPublicKeyString(), CHARSET_NAME)
              );
      KeyFactory keyFactory = KeyFactory.getInstance(strings[22]);
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedkey));
   }

   /**
    * Lists owned purchases off the calling thread; resparam starts as true plus an empty string,
    * which the task can replace before the completion runnable reads it.
    */
   public static final void queryPurchases(int flag, WDCallback2 params) throws BillingException {
      if (fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().isSpecificDevice()) {
         throw new BillingException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[17], new String[0]));
      } else {
         WDCallback callback = WDCallback.getCallbackWithBoolean(params, -1, true);
         WDObjet[] resparam = new WDObjet[2];
         resparam[0] = new WDBooleen(true);
         resparam[1] = new WDChaine();
         runInBackground(new PurchasesTask(flag, resparam), new PurchasesCallbackTask(callback, resparam));
      }
   }

   /**
    * Safe to call when nothing is bound. Clearing billingService here is what makes the next
    * bindService bind again.
    */
   public static final synchronized void disconnect() {
      if (serviceConnection != null) {
         fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getApplicationContext().unbindService(serviceConnection);
         serviceConnection = null;
         billingService = null;
      }

   }

   /**
    * Runs a consume in the background and passes a single boolean result slot, initialised to
    * true, to the completion runnable.
    */
   public static final void consumeAsync(String token, String action, WDCallback2 params)
           throws BillingException {
      if (fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().isSpecificDevice()) {
         throw new BillingException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[17], new String[0]));
      } else {
         WDCallback callback = WDCallback.getCallbackWithBoolean(params, -1, true);
         WDObjet[] res = new WDObjet[1];
         res[0] = new WDBooleen(true);
         runInBackground(new ConsumeTask(token, action, res), new ConsumeCallbackTask(callback, res));
      }
   }

   // Decodes an obfuscated string constant
   private static String decode(char[] chars) {
      // Works in place on the array it is given: each char is XORed with a key picked by its
      // position modulo 5, so the key sequence repeats every five characters. Running it twice on
      // the same array restores the input.
      for (int n = chars.length, i = 0; n > i; ++i) {
         char keyVariation;
         switch (i % 5) {
            case 0:
               keyVariation = 49;
               break;
            case 1:
               keyVariation = 103;
               break;
            case 2:
               keyVariation = 59;
               break;
            case 3:
               keyVariation = 113;
               break;
            default:
               keyVariation = 0x5F;
         }

         chars[i] = (char) (chars[i] ^ keyVariation);
      }

      // intern makes equal results share one String instance.
      return new String(chars).intern();
   }

   /**
    * toCharArray gives decode a fresh array to change. A one-char input gets an extra XOR with
    * 0x5F, on top of the position-0 key that decode applies.
    */
   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x5f;
      }

      return chars;
   }
}
