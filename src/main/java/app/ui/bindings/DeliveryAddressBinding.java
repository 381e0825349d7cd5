/*
 * Holds final references to every view of a delivery-address form: a country selector, a postcode
 * lookup with an address spinner, a predictive address input, editable name and address fields,
 * read-only saved-address text views and a progress container. The constructor only assigns the
 * views it is given and binds no values. Text, visibility and listeners therefore have to be set
 * on these fields directly by whoever holds the binding.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.jd.vallario.util.CustomAutoCompleteTextView;
import com.jd.vallario.util.CustomButton;
import com.jd.vallario.util.CustomEditText;
import com.jd.vallario.util.CustomTextView;

public abstract class DeliveryAddressBinding extends ViewDataBinding {
  public final RelativeLayout postcodeContainer;

  public final Spinner countrySpinner;

  public final LinearLayout countrySpinnerContainer;

  public final CustomButton lookupButton;

  /**
   * Postcode entry of the lookup section, a different view from postcodeInput among the editable
   * address fields and from the postcodeContainer layout.
   */
  public final CustomEditText lookupPostcodeInput;

  public final CustomButton manualButton;

  public final RelativeLayout manualButtonContainer;

  public final CustomButton newButton;

  public final RelativeLayout newButtonContainer;

  public final LinearLayout predictiveContainer;

  public final CustomAutoCompleteTextView predictiveInput;

  public final CustomButton predictiveManualButton;

  public final Spinner addressSpinner;

  public final LinearLayout addressSpinnerBorderContainer;

  public final LinearLayout addressSpinnerContainer;

  public final CustomTextView addressSpinnerTitle;

  public final RelativeLayout postcodeLookup;

  public final RelativeLayout postcodeLookupContainer;

  public final RelativeLayout postcodeLookupExtra;

  /**
   * Each editable address field has a read-only counterpart mapped from an id ending in _saved,
   * for example addressLine1Input and savedAddressLine1; they are separate views, and nothing here
   * copies text between them.
   */
  public final CustomEditText addressLine1Input;

  public final CustomTextView savedAddressLine1;

  public final CustomEditText addressLine2Input;

  public final CustomTextView savedAddressLine2;

  public final CustomTextView savedCountry;

  public final CustomTextView savedCounty;

  public final CustomEditText lastNameInput;

  public final CustomTextView savedPostcode;

  public final CustomTextView savedTown;

  public final CustomButton clearButton;

  public final LinearLayout closedContainer;

  public final CustomButton closedEditButton;

  /**
   * The CardView root of the layout, slot 0 of the mapped array and the only view whose tag the
   * subclass clears.
   */
  public final CardView rootLayout;

  public final CustomButton continueButton;

  public final CustomEditText countyInput;

  public final LinearLayout editContainer;

  public final CustomEditText firstNameInput;

  public final CustomTextView savedName;

  public final CustomEditText postcodeInput;

  /**
   * Progress container whose visibility this binding never changes.
   */
  public final FrameLayout progressContainer;

  public final CustomEditText townInput;

  /**
   * Parameter order differs from field declaration order, and many neighbouring parameters share
   * the CustomEditText, CustomTextView or CustomButton types, so a swapped argument in the
   * subclass compiles and silently points a field at the wrong view.
   */
  protected DeliveryAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout postcodeContainer, Spinner countrySpinner, LinearLayout countrySpinnerContainer,
      CustomButton lookupButton, CustomEditText lookupPostcodeInput, CustomButton manualButton,
      RelativeLayout manualButtonContainer, CustomButton newButton, RelativeLayout newButtonContainer,
      LinearLayout predictiveContainer, CustomAutoCompleteTextView predictiveInput,
      CustomButton predictiveManualButton, Spinner addressSpinner,
      LinearLayout addressSpinnerBorderContainer, LinearLayout addressSpinnerContainer,
      CustomTextView addressSpinnerTitle, RelativeLayout postcodeLookup,
      RelativeLayout postcodeLookupContainer, RelativeLayout postcodeLookupExtra,
      CustomEditText addressLine1Input, CustomTextView savedAddressLine1,
      CustomEditText addressLine2Input, CustomTextView savedAddressLine2, CustomTextView savedCountry,
      CustomTextView savedCounty, CustomEditText lastNameInput, CustomTextView savedPostcode,
      CustomTextView savedTown, CustomButton clearButton, LinearLayout closedContainer,
      CustomButton closedEditButton, CardView rootLayout, CustomButton continueButton,
      CustomEditText countyInput, LinearLayout editContainer, CustomEditText firstNameInput,
      CustomTextView savedName, CustomEditText postcodeInput, FrameLayout progressContainer,
      CustomEditText townInput) {
    // Passes the observable slot count through; the subclass gives 0, so no observable is ever
    // registered for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.postcodeContainer = postcodeContainer;
    this.countrySpinner = countrySpinner;
    this.countrySpinnerContainer = countrySpinnerContainer;
    this.lookupButton = lookupButton;
    this.lookupPostcodeInput = lookupPostcodeInput;
    this.manualButton = manualButton;
    this.manualButtonContainer = manualButtonContainer;
    this.newButton = newButton;
    this.newButtonContainer = newButtonContainer;
    this.predictiveContainer = predictiveContainer;
    this.predictiveInput = predictiveInput;
    this.predictiveManualButton = predictiveManualButton;
    this.addressSpinner = addressSpinner;
    this.addressSpinnerBorderContainer = addressSpinnerBorderContainer;
    this.addressSpinnerContainer = addressSpinnerContainer;
    this.addressSpinnerTitle = addressSpinnerTitle;
    this.postcodeLookup = postcodeLookup;
    this.postcodeLookupContainer = postcodeLookupContainer;
    this.postcodeLookupExtra = postcodeLookupExtra;
    this.addressLine1Input = addressLine1Input;
    this.savedAddressLine1 = savedAddressLine1;
    this.addressLine2Input = addressLine2Input;
    this.savedAddressLine2 = savedAddressLine2;
    this.savedCountry = savedCountry;
    this.savedCounty = savedCounty;
    this.lastNameInput = lastNameInput;
    this.savedPostcode = savedPostcode;
    this.savedTown = savedTown;
    this.clearButton = clearButton;
    this.closedContainer = closedContainer;
    this.closedEditButton = closedEditButton;
    this.rootLayout = rootLayout;
    this.continueButton = continueButton;
    this.countyInput = countyInput;
    this.editContainer = editContainer;
    this.firstNameInput = firstNameInput;
    this.savedName = savedName;
    this.postcodeInput = postcodeInput;
    this.progressContainer = progressContainer;
    this.townInput = townInput;
  }
}
