/*
 * Wraps an inflated view hierarchy whose root is a LinearLayout and exposes each required child as
 * a public final, non-null field. Control always passes through bind: the inflate methods inflate
 * R.layout.vanzaregrid and hand the root to bind. bind looks up every child id in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that id.
 * Only when every lookup succeeds does it call the private constructor. The binding holds
 * references to views owned by the hierarchy and keeps no other state, so it is valid for as long
 * as that hierarchy is in use.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class VanzaregridBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. It is typed LinearLayout because bind casts
   * the view it receives to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton adaugareBonInAsteptare;

  @NonNull
  public final ImageButton btnDiscount;

  /**
   * A plain Button, unlike btnDiscount, btnRetur and btnRoClient, which are ImageButtons. Code
   * that assigns listeners or sets text must use the declared type, not the btn prefix.
   */
  @NonNull
  public final Button btnIncaseaza;

  @NonNull
  public final ImageButton btnRetur;

  @NonNull
  public final ImageButton btnRoClient;

  @NonNull
  public final LinearLayout butoaneIncasare;

  @NonNull
  public final CheckBox chkAll;

  /**
   * The container is a LinearLayout. The text shown inside it is held separately in codUserText,
   * so changing the text means going through that field, not this one.
   */
  @NonNull
  public final LinearLayout codUser;

  @NonNull
  public final TextView codUserText;

  @NonNull
  public final ImageButton comanda;

  @NonNull
  public final LinearLayout comenziBon;

  @NonNull
  public final TextView dateContact;

  @NonNull
  public final EditText editcodBare;

  @NonNull
  public final EditText edittxtSearch;

  @NonNull
  public final ImageButton facturi;

  @NonNull
  public final ImageButton fidelizare;

  /**
   * A GridView, driven by the older ListAdapter API. The neighbouring gridProduse is a
   * RecyclerView and needs a RecyclerView.Adapter and a LayoutManager, so the two grids cannot
   * share an adapter.
   */
  @NonNull
  public final GridView gridOpt;

  @NonNull
  public final RecyclerView gridProduse;

  @NonNull
  public final TextView identificatorBon;

  @NonNull
  public final ImageButton imageDelete;

  @NonNull
  public final TextView labelDiscount;

  @NonNull
  public final LinearLayout linearLayoutTab;

  /**
   * A ListView, so it takes a ListAdapter like gridOpt does, not a RecyclerView adapter.
   */
  @NonNull
  public final ListView listPos;

  @NonNull
  public final LinearLayout listaPret;

  @NonNull
  public final LinearLayout llDePlata;

  @NonNull
  public final LinearLayout llDicount;

  /**
   * Despite the ll prefix, this is a HorizontalScrollView rather than a LinearLayout. A
   * HorizontalScrollView holds a single direct child, so content is added to that child, not to
   * this view.
   */
  @NonNull
  public final HorizontalScrollView llExtra;

  @NonNull
  public final LinearLayout llFinalizare;

  /**
   * A ConstraintLayout, while llRight below is a RelativeLayout. Layout params created for
   * children must match each parent's own LayoutParams class.
   */
  @NonNull
  public final ConstraintLayout llLeft;

  @NonNull
  public final LinearLayout llNumarProduse;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final LinearLayout llPos;

  @NonNull
  public final LinearLayout llPuncte;

  @NonNull
  public final RelativeLayout llRight;

  @NonNull
  public final LinearLayout llSubtotal;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final LinearLayout llcodBare;

  @NonNull
  public final ImageButton mutaPozitii;

  @NonNull
  public final ImageButton notaplata;

  @NonNull
  public final TextView numarComenzi;

  @NonNull
  public final ImageButton observatiiPozitii;

  @NonNull
  public final ImageButton promotii;

  @NonNull
  public final ImageButton rapoarte;

  @NonNull
  public final ImageButton rapoarteCasa;

  @NonNull
  public final ImageButton remoteOrders;

  @NonNull
  public final RelativeLayout remoteOrdersLayout;

  @NonNull
  public final ImageButton retiparire;

  @NonNull
  public final ImageButton retiparireBon;

  @NonNull
  public final ImageButton scanareCard;

  @NonNull
  public final Button selectareBonInAsteptare;

  @NonNull
  public final ImageButton settings;

  /**
   * Only a LinearLayout container, not a Spinner. The actual selectors are spinnerListaPret and
   * spinnerTipIncasare.
   */
  @NonNull
  public final LinearLayout spinnerIncasare;

  @NonNull
  public final Spinner spinnerListaPret;

  @NonNull
  public final Spinner spinnerTipIncasare;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final TextView statusText;

  /**
   * The field name comes straight from the layout id textView13 and says nothing about its
   * content. Renaming the id in the layout renames this field and breaks every reference to it.
   */
  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView txtDePlata;

  @NonNull
  public final TextView txtNumarProduse;

  @NonNull
  public final TextView txtSubtotal;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtVariatie;

  @NonNull
  public final LinearLayout wrapperCodUser;

  @NonNull
  public final LinearLayout wrapperDateContact;

  @NonNull
  public final LinearLayout wrapperTimer;

  private VanzaregridBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton adaugareBonInAsteptare, @NonNull ImageButton btnDiscount,
      @NonNull Button btnIncaseaza, @NonNull ImageButton btnRetur, @NonNull ImageButton btnRoClient,
      @NonNull LinearLayout butoaneIncasare, @NonNull CheckBox chkAll,
      @NonNull LinearLayout codUser, @NonNull TextView codUserText, @NonNull ImageButton comanda,
      @NonNull LinearLayout comenziBon, @NonNull TextView dateContact,
      @NonNull EditText editcodBare, @NonNull EditText edittxtSearch, @NonNull ImageButton facturi,
      @NonNull ImageButton fidelizare, @NonNull GridView gridOpt,
      @NonNull RecyclerView gridProduse, @NonNull TextView identificatorBon,
      @NonNull ImageButton imageDelete, @NonNull TextView labelDiscount,
      @NonNull LinearLayout linearLayoutTab, @NonNull ListView listPos,
      @NonNull LinearLayout listaPret,
      @NonNull LinearLayout llDePlata, @NonNull LinearLayout llDicount,
      @NonNull HorizontalScrollView llExtra, @NonNull LinearLayout llFinalizare,
      @NonNull ConstraintLayout llLeft, @NonNull LinearLayout llNumarProduse,
      @NonNull LinearLayout llOperation, @NonNull LinearLayout llPos,
      @NonNull LinearLayout llPuncte, @NonNull RelativeLayout llRight,
      @NonNull LinearLayout llSubtotal, @NonNull LinearLayout llTotal,
      @NonNull LinearLayout llcodBare, @NonNull ImageButton mutaPozitii,
      @NonNull ImageButton notaplata, @NonNull TextView numarComenzi,
      @NonNull ImageButton observatiiPozitii, @NonNull ImageButton promotii,
      @NonNull ImageButton rapoarte, @NonNull ImageButton rapoarteCasa,
      @NonNull ImageButton remoteOrders, @NonNull RelativeLayout remoteOrdersLayout,
      @NonNull ImageButton retiparire, @NonNull ImageButton retiparireBon,
      @NonNull ImageButton scanareCard, @NonNull Button selectareBonInAsteptare,
      @NonNull ImageButton settings, @NonNull LinearLayout spinnerIncasare,
      @NonNull Spinner spinnerListaPret, @NonNull Spinner spinnerTipIncasare,
      @NonNull LinearLayout statusBar, @NonNull TextView statusText, @NonNull TextView textView13,
      @NonNull TextView timer, @NonNull TextView txtDePlata, @NonNull TextView txtNumarProduse,
      @NonNull TextView txtSubtotal, @NonNull TextView txtTotal, @NonNull TextView txtVariatie,
      @NonNull LinearLayout wrapperCodUser, @NonNull LinearLayout wrapperDateContact,
      @NonNull LinearLayout wrapperTimer) {
    // Plain field assignments with no checks or copies. Each field refers to the same view object
    // that lives in the inflated hierarchy.
    this.rootView = rootView;
    this.adaugareBonInAsteptare = adaugareBonInAsteptare;
    this.btnDiscount = btnDiscount;
    this.btnIncaseaza = btnIncaseaza;
    this.btnRetur = btnRetur;
    this.btnRoClient = btnRoClient;
    this.butoaneIncasare = butoaneIncasare;
    this.chkAll = chkAll;
    this.codUser = codUser;
    this.codUserText = codUserText;
    this.comanda = comanda;
    this.comenziBon = comenziBon;
    this.dateContact = dateContact;
    this.editcodBare = editcodBare;
    this.edittxtSearch = edittxtSearch;
    this.facturi = facturi;
    this.fidelizare = fidelizare;
    this.gridOpt = gridOpt;
    this.gridProduse = gridProduse;
    this.identificatorBon = identificatorBon;
    this.imageDelete = imageDelete;
    this.labelDiscount = labelDiscount;
    this.linearLayoutTab = linearLayoutTab;
    this.listPos = listPos;
    this.listaPret = listaPret;
    this.llDePlata = llDePlata;
    this.llDicount = llDicount;
    this.llExtra = llExtra;
    this.llFinalizare = llFinalizare;
    this.llLeft = llLeft;
    this.llNumarProduse = llNumarProduse;
    this.llOperation = llOperation;
    this.llPos = llPos;
    this.llPuncte = llPuncte;
    this.llRight = llRight;
    this.llSubtotal = llSubtotal;
    this.llTotal = llTotal;
    this.llcodBare = llcodBare;
    this.mutaPozitii = mutaPozitii;
    this.notaplata = notaplata;
    this.numarComenzi = numarComenzi;
    this.observatiiPozitii = observatiiPozitii;
    this.promotii = promotii;
    this.rapoarte = rapoarte;
    this.rapoarteCasa = rapoarteCasa;
    this.remoteOrders = remoteOrders;
    this.remoteOrdersLayout = remoteOrdersLayout;
    this.retiparire = retiparire;
    this.retiparireBon = retiparireBon;
    this.scanareCard = scanareCard;
    this.selectareBonInAsteptare = selectareBonInAsteptare;
    this.settings = settings;
    this.spinnerIncasare = spinnerIncasare;
    this.spinnerListaPret = spinnerListaPret;
    this.spinnerTipIncasare = spinnerTipIncasare;
    this.statusBar = statusBar;
    this.statusText = statusText;
    this.textView13 = textView13;
    this.timer = timer;
    this.txtDePlata = txtDePlata;
    this.txtNumarProduse = txtNumarProduse;
    this.txtSubtotal = txtSubtotal;
    this.txtTotal = txtTotal;
    this.txtVariatie = txtVariatie;
    this.wrapperCodUser = wrapperCodUser;
    this.wrapperDateContact = wrapperDateContact;
    this.wrapperTimer = wrapperTimer;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower LinearLayout return type. Callers get the same
   * object that was passed to bind, for example to hand to Activity.setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the layout_* attributes on the layout's root element have no
   * parent to be resolved against. The returned root is not attached anywhere, and the caller must
   * add it to a hierarchy itself.
   */
  @NonNull
  public static VanzaregridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VanzaregridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. With true,
    // LayoutInflater would return the parent instead of the new root, and bind would then search
    // the parent rather than this layout. Passing parent still lets the root's layout params be
    // generated for that parent type.
    View root = inflater.inflate(R.layout.vanzaregrid, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null. When it
    // is false, parent serves only to build layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if a required child is missing, the incomplete view has
    // already been added to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts an already inflated view, for example a Fragment's view or a RecyclerView item view.
   * rootView must be a LinearLayout: the cast in the final constructor call throws
   * ClassCastException otherwise, but only after every child lookup has passed.
   */
  @NonNull
  public static VanzaregridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block acts as a single failure exit. Each missing view does break missingId,
    // which skips the constructor call and falls through to the code below. There, id still holds
    // the value of the lookup that failed.
    missingId: {
      // The lookups run in this fixed order and stop at the first null. If both btnDiscount and
      // btnRetur were missing, id would be R.id.btnDiscount at the break, and only that name would
      // appear in the message.
      id = R.id.adaugareBonInAsteptare;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // type of the local variable, so a view with this id but a different class fails with
      // ClassCastException here rather than being reported as missing.
      ImageButton adaugareBonInAsteptare = ViewBindings.findChildViewById(rootView, id);
      if (adaugareBonInAsteptare == null) {
        break missingId;
      }

      id = R.id.btnDiscount;
      ImageButton btnDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscount == null) {
        break missingId;
      }

      id = R.id.btnIncaseaza;
      Button btnIncaseaza = ViewBindings.findChildViewById(rootView, id);
      if (btnIncaseaza == null) {
        break missingId;
      }

      id = R.id.btnRetur;
      ImageButton btnRetur = ViewBindings.findChildViewById(rootView, id);
      if (btnRetur == null) {
        break missingId;
      }

      id = R.id.btnRoClient;
      ImageButton btnRoClient = ViewBindings.findChildViewById(rootView, id);
      if (btnRoClient == null) {
        break missingId;
      }

      // Layout ids written with underscores become camelCase field names, as butoane_incasare
      // becomes butoaneIncasare. A search for the id will not find the field by its exact text.
      id = R.id.butoane_incasare;
      LinearLayout butoaneIncasare = ViewBindings.findChildViewById(rootView, id);
      if (butoaneIncasare == null) {
        break missingId;
      }

      id = R.id.chkAll;
      CheckBox chkAll = ViewBindings.findChildViewById(rootView, id);
      if (chkAll == null) {
        break missingId;
      }

      id = R.id.cod_user;
      LinearLayout codUser = ViewBindings.findChildViewById(rootView, id);
      if (codUser == null) {
        break missingId;
      }

      id = R.id.cod_user_text;
      TextView codUserText = ViewBindings.findChildViewById(rootView, id);
      if (codUserText == null) {
        break missingId;
      }

      id = R.id.comanda;
      ImageButton comanda = ViewBindings.findChildViewById(rootView, id);
      if (comanda == null) {
        break missingId;
      }

      id = R.id.comenziBon;
      LinearLayout comenziBon = ViewBindings.findChildViewById(rootView, id);
      if (comenziBon == null) {
        break missingId;
      }

      id = R.id.date_contact;
      TextView dateContact = ViewBindings.findChildViewById(rootView, id);
      if (dateContact == null) {
        break missingId;
      }

      id = R.id.editcodBare;
      EditText editcodBare = ViewBindings.findChildViewById(rootView, id);
      if (editcodBare == null) {
        break missingId;
      }

      id = R.id.edittxtSearch;
      EditText edittxtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edittxtSearch == null) {
        break missingId;
      }

      id = R.id.facturi;
      ImageButton facturi = ViewBindings.findChildViewById(rootView, id);
      if (facturi == null) {
        break missingId;
      }

      id = R.id.fidelizare;
      ImageButton fidelizare = ViewBindings.findChildViewById(rootView, id);
      if (fidelizare == null) {
        break missingId;
      }

      id = R.id.gridOpt;
      GridView gridOpt = ViewBindings.findChildViewById(rootView, id);
      if (gridOpt == null) {
        break missingId;
      }

      // The RecyclerView is only located here. It still needs a LayoutManager and an adapter set
      // by the caller before it shows anything.
      id = R.id.gridProduse;
      RecyclerView gridProduse = ViewBindings.findChildViewById(rootView, id);
      if (gridProduse == null) {
        break missingId;
      }

      id = R.id.identificator_bon;
      TextView identificatorBon = ViewBindings.findChildViewById(rootView, id);
      if (identificatorBon == null) {
        break missingId;
      }

      id = R.id.imageDelete;
      ImageButton imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.label_discount;
      TextView labelDiscount = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscount == null) {
        break missingId;
      }

      id = R.id.linearLayoutTab;
      LinearLayout linearLayoutTab = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTab == null) {
        break missingId;
      }

      id = R.id.listPos;
      ListView listPos = ViewBindings.findChildViewById(rootView, id);
      if (listPos == null) {
        break missingId;
      }

      id = R.id.lista_pret;
      LinearLayout listaPret = ViewBindings.findChildViewById(rootView, id);
      if (listaPret == null) {
        break missingId;
      }

      id = R.id.llDePlata;
      LinearLayout llDePlata = ViewBindings.findChildViewById(rootView, id);
      if (llDePlata == null) {
        break missingId;
      }

      id = R.id.llDicount;
      LinearLayout llDicount = ViewBindings.findChildViewById(rootView, id);
      if (llDicount == null) {
        break missingId;
      }

      id = R.id.llExtra;
      HorizontalScrollView llExtra = ViewBindings.findChildViewById(rootView, id);
      if (llExtra == null) {
        break missingId;
      }

      id = R.id.llFinalizare;
      LinearLayout llFinalizare = ViewBindings.findChildViewById(rootView, id);
      if (llFinalizare == null) {
        break missingId;
      }

      // The lookup's local type must match the class declared in the layout, here
      // ConstraintLayout. Changing the widget class in the layout requires changing the field,
      // this local and the constructor parameter together.
      id = R.id.llLeft;
      ConstraintLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llNumarProduse;
      LinearLayout llNumarProduse = ViewBindings.findChildViewById(rootView, id);
      if (llNumarProduse == null) {
        break missingId;
      }

      id = R.id.llOperation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.llPos;
      LinearLayout llPos = ViewBindings.findChildViewById(rootView, id);
      if (llPos == null) {
        break missingId;
      }

      id = R.id.llPuncte;
      LinearLayout llPuncte = ViewBindings.findChildViewById(rootView, id);
      if (llPuncte == null) {
        break missingId;
      }

      id = R.id.llRight;
      RelativeLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.llSubtotal;
      LinearLayout llSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (llSubtotal == null) {
        break missingId;
      }

      id = R.id.llTotal;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.llcodBare;
      LinearLayout llcodBare = ViewBindings.findChildViewById(rootView, id);
      if (llcodBare == null) {
        break missingId;
      }

      id = R.id.muta_pozitii;
      ImageButton mutaPozitii = ViewBindings.findChildViewById(rootView, id);
      if (mutaPozitii == null) {
        break missingId;
      }

      id = R.id.notaplata;
      ImageButton notaplata = ViewBindings.findChildViewById(rootView, id);
      if (notaplata == null) {
        break missingId;
      }

      id = R.id.numar_comenzi;
      TextView numarComenzi = ViewBindings.findChildViewById(rootView, id);
      if (numarComenzi == null) {
        break missingId;
      }

      id = R.id.observatii_pozitii;
      ImageButton observatiiPozitii = ViewBindings.findChildViewById(rootView, id);
      if (observatiiPozitii == null) {
        break missingId;
      }

      id = R.id.promotii;
      ImageButton promotii = ViewBindings.findChildViewById(rootView, id);
      if (promotii == null) {
        break missingId;
      }

      id = R.id.rapoarte;
      ImageButton rapoarte = ViewBindings.findChildViewById(rootView, id);
      if (rapoarte == null) {
        break missingId;
      }

      id = R.id.rapoarteCasa;
      ImageButton rapoarteCasa = ViewBindings.findChildViewById(rootView, id);
      if (rapoarteCasa == null) {
        break missingId;
      }

      // remote_orders and remote_orders_layout are looked up independently. Each must exist
      // somewhere under rootView, and nesting is not checked.
      id = R.id.remote_orders;
      ImageButton remoteOrders = ViewBindings.findChildViewById(rootView, id);
      if (remoteOrders == null) {
        break missingId;
      }

      id = R.id.remote_orders_layout;
      RelativeLayout remoteOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteOrdersLayout == null) {
        break missingId;
      }

      id = R.id.retiparire;
      ImageButton retiparire = ViewBindings.findChildViewById(rootView, id);
      if (retiparire == null) {
        break missingId;
      }

      id = R.id.retiparireBon;
      ImageButton retiparireBon = ViewBindings.findChildViewById(rootView, id);
      if (retiparireBon == null) {
        break missingId;
      }

      id = R.id.scanare_card;
      ImageButton scanareCard = ViewBindings.findChildViewById(rootView, id);
      if (scanareCard == null) {
        break missingId;
      }

      id = R.id.selectareBonInAsteptare;
      Button selectareBonInAsteptare = ViewBindings.findChildViewById(rootView, id);
      if (selectareBonInAsteptare == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // spinner_incasare resolves to a LinearLayout while the next two ids resolve to Spinners.
      // The id name does not decide the type.
      id = R.id.spinner_incasare;
      LinearLayout spinnerIncasare = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIncasare == null) {
        break missingId;
      }

      id = R.id.spinner_lista_pret;
      Spinner spinnerListaPret = ViewBindings.findChildViewById(rootView, id);
      if (spinnerListaPret == null) {
        break missingId;
      }

      id = R.id.spinnerTipIncasare;
      Spinner spinnerTipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipIncasare == null) {
        break missingId;
      }

      id = R.id.status_bar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Every id in this chain is required. To make a view optional, it would have to be removed
      // from this chain, from the constructor and from the field annotations all together.
      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.txtDePlata;
      TextView txtDePlata = ViewBindings.findChildViewById(rootView, id);
      if (txtDePlata == null) {
        break missingId;
      }

      id = R.id.txtNumarProduse;
      TextView txtNumarProduse = ViewBindings.findChildViewById(rootView, id);
      if (txtNumarProduse == null) {
        break missingId;
      }

      id = R.id.txtSubtotal;
      TextView txtSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotal == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtVariatie;
      TextView txtVariatie = ViewBindings.findChildViewById(rootView, id);
      if (txtVariatie == null) {
        break missingId;
      }

      id = R.id.wrapper_cod_user;
      LinearLayout wrapperCodUser = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCodUser == null) {
        break missingId;
      }

      id = R.id.wrapper_date_contact;
      LinearLayout wrapperDateContact = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDateContact == null) {
        break missingId;
      }

      // This is the last required view. Reaching the constructor call below means all lookups
      // returned non-null views.
      id = R.id.wrapper_timer;
      LinearLayout wrapperTimer = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTimer == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. The cast of
      // rootView to LinearLayout happens only here, after all lookups have run.
      return new VanzaregridBinding((LinearLayout) rootView, adaugareBonInAsteptare, btnDiscount,
          btnIncaseaza, btnRetur, btnRoClient, butoaneIncasare, chkAll, codUser, codUserText,
          comanda, comenziBon, dateContact, editcodBare, edittxtSearch, facturi, fidelizare, gridOpt,
          gridProduse, identificatorBon, imageDelete, labelDiscount, linearLayoutTab, listPos,
          listaPret, llDePlata, llDicount, llExtra, llFinalizare, llLeft, llNumarProduse,
          llOperation, llPos, llPuncte, llRight, llSubtotal, llTotal, llcodBare, mutaPozitii,
          notaplata, numarComenzi, observatiiPozitii, promotii, rapoarte, rapoarteCasa, remoteOrders,
          remoteOrdersLayout, retiparire, retiparireBon, scanareCard, selectareBonInAsteptare,
          settings, spinnerIncasare, spinnerListaPret, spinnerTipIncasare, statusBar, statusText,
          textView13, timer, txtDePlata, txtNumarProduse, txtSubtotal, txtTotal, txtVariatie,
          wrapperCodUser, wrapperDateContact, wrapperTimer);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name, in the form package:type/entry, so the message names the view rather than a raw
    // integer. For an id that does not belong to the app's resources, getResourceName itself
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing rather than by returning null, so bind's @NonNull result
    // always refers to a complete binding. Callers that must tolerate a differing layout have to
    // catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
