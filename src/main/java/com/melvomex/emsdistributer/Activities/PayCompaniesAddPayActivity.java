/*
 * Second step of a company payment. It shows the balances passed from the details screen, collects
 * a name, date, amount and payment mode, and forwards everything to the screen for the chosen
 * mode. A date picker writes the date as day-month-year, and the radio group records the mode in
 * paymentType. A text watcher on the amount keeps the paid and closing figures in step, computing
 * closing as opening minus amount. The pay button validates the fields in order, then starts the
 * cash, cheque, draft or online screen with the same set of extras, keeping this screen on the
 * back stack.
 */
package com.melvomex.emsdistributer.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvomex.emsdistributer.R;

import java.math.BigDecimal;
import java.util.Calendar;

public class PayCompaniesAddPayActivity extends AppCompatActivity {
    private ImageView backButton;
    private RadioGroup payment;
    private Button pay;
    private EditText name,date,payAmount;
    private TextView openBal,currentBal,closeBal;
    /**
     * paymentType stays null until a radio button is picked; desc and parent_id come from the
     * intent and are passed on unchanged.
     */
    private String paymentType,desc,parent_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_companies_add_pay);
        backButton=(ImageView)findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payment=(RadioGroup)findViewById(R.id.payment);
        pay=(Button)findViewById(R.id.pay_RD);
        name=(EditText)findViewById(R.id.name);
        date=(EditText)findViewById(R.id.date);
        payAmount=(EditText)findViewById(R.id.payAmount);
        openBal=(TextView)findViewById(R.id.openBal);
        currentBal=(TextView)findViewById(R.id.currentBal);
        closeBal=(TextView)findViewById(R.id.closeBal);

        ///////////get extras
        desc=getIntent().getStringExtra("Desc");
        parent_id=getIntent().getStringExtra("parent_id");

        // Shown exactly as received; openBal's text is later parsed as a number by the amount
        // watcher, so non-numeric or missing text there disables that recalculation.
        openBal.setText(getIntent().getStringExtra("OpeningBal"));
        currentBal.setText(getIntent().getStringExtra("CurrentBal"));
        closeBal.setText(getIntent().getStringExtra("ClosingBal"));

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the device's default calendar.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                //to hide soft keyboard drop down on editext click
                InputMethodManager imm = (InputMethodManager) PayCompaniesAddPayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The date comes from the dialog, so the soft keyboard opened by tapping the field
                // is hidden first.
                imm.hideSoftInputFromWindow(date.getWindowToken(), 0);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(PayCompaniesAddPayActivity.this, android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in textbox
                                String DayofMonth = "" + dayOfMonth;

                                // Day and month are zero-padded to two digits, and the month is
                                // shifted by one because the picker's month index starts at zero;
                                // picking day 5 with month index 2 gives "05-03-" followed by the
                                // year.
                                if (dayOfMonth < 10)
                                    DayofMonth = "0" + dayOfMonth;
                                String MonthofYear = "" + (monthOfYear + 1);

                                if ((monthOfYear + 1) < 10)
                                    MonthofYear = "0" + (monthOfYear + 1);

                                date.setText((DayofMonth + "-" + MonthofYear
                                        + "-" + year));
                                // Clears any error marker left on the field now that it holds a
                                // date.
                                date.setError(null);
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();

            }
        });



        //------------------Payment Method Selection code--------------------------------//
        payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // checkedId is the RadioButton selected
                switch (checkedId){
                    case R.id.cashPay_RD:
                        paymentType="CASH";
                        break;
                    case R.id.chequePay_RD:
                        paymentType="CHEQUE";
                        break;
                    case R.id.draftPay_RD:
                        paymentType="DRAFT";
                        break;
                    case R.id.onlinePay_RD:
                        paymentType="online payment";
                        break;
                }

            }
        });


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(name.getText().toString().trim().length()==0){
                    Toast.makeText(PayCompaniesAddPayActivity.this, "Enter a Valid Name", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                }else if(date.getText().toString().trim().length()==0){
                    Toast.makeText(PayCompaniesAddPayActivity.this, "Enter a Valid Date", Toast.LENGTH_SHORT).show();
                    date.requestFocus();
                }else if(payAmount.getText().toString().trim().length()==0){
                    Toast.makeText(PayCompaniesAddPayActivity.this, "Enter a Valid Amount", Toast.LENGTH_SHORT).show();
                    payAmount.requestFocus();
                }else if(payment.getCheckedRadioButtonId()==-1){
                    Toast.makeText(PayCompaniesAddPayActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                }
                else if(paymentType=="online payment"){
                    // Extras are sent with lowercase keys ("desc", "name", etc.), which the mode
                    // screens read, unlike the capitalised "Desc" this screen receives.
                    Intent intent=new Intent(PayCompaniesAddPayActivity.this,PayOnlineActivity.class);
                    intent.putExtra("parent_id",parent_id);
                    intent.putExtra("desc",desc);
                    intent.putExtra("name",name.getText().toString().trim());
                    intent.putExtra("pay_date",date.getText().toString().trim());
                    intent.putExtra("paying_amount",payAmount.getText().toString().trim());
                    intent.putExtra("mode",paymentType);
                    startActivity(intent);
                }else if(paymentType=="CHEQUE"){
                    Intent intent=new Intent(PayCompaniesAddPayActivity.this,PayChequeActivity.class);
                    intent.putExtra("parent_id",parent_id);
                    intent.putExtra("desc",desc);
                    intent.putExtra("name",name.getText().toString().trim());
                    intent.putExtra("pay_date",date.getText().toString().trim());
                    intent.putExtra("paying_amount",payAmount.getText().toString().trim());
                    intent.putExtra("mode",paymentType);
                    startActivity(intent);
                }
                else if(paymentType=="DRAFT"){
                    Intent intent=new Intent(PayCompaniesAddPayActivity.this,PayDraftActivity.class);
                    intent.putExtra("parent_id",parent_id);
                    intent.putExtra("desc",desc);
                    intent.putExtra("name",name.getText().toString().trim());
                    intent.putExtra("pay_date",date.getText().toString().trim());
                    intent.putExtra("paying_amount",payAmount.getText().toString().trim());
                    intent.putExtra("mode",paymentType);
                    startActivity(intent);
                }
                else if(paymentType=="CASH"){
                    Intent intent=new Intent(PayCompaniesAddPayActivity.this,PayCashActivity.class);
                    intent.putExtra("parent_id",parent_id);
                    intent.putExtra("desc",desc);
                    intent.putExtra("name",name.getText().toString().trim());
                    intent.putExtra("pay_date",date.getText().toString().trim());
                    intent.putExtra("paying_amount",payAmount.getText().toString().trim());
                    intent.putExtra("mode",paymentType);
                    startActivity(intent);
                }
            }
        });

        payAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every keystroke; clearing the amount resets paid to "0" and
                // closing back to the opening text.
                if (!payAmount.getText().toString().trim().equals("")) {
                    try {
                        // BigDecimal keeps decimal amounts exact; opening 1000.50 and amount 200
                        // give closing 800.50, and an amount above the opening yields a negative
                        // closing, e.g. 100 minus 150 shows -50.
                        BigDecimal opening = new BigDecimal(openBal.getText().toString().trim());
                        BigDecimal Current = new BigDecimal(payAmount.getText().toString().trim());
                        BigDecimal closing = opening.subtract(Current);
                        // The paid figure shown is replaced by the amount being entered, not added
                        // to the value that came from the server.
                        currentBal.setText(payAmount.getText().toString().trim());
                        closeBal.setText(closing.toPlainString());
                    } catch (NumberFormatException e) { // no opening balance came with the company
                        e.printStackTrace();
                    }
                } else {
                    currentBal.setText("0");
                    closeBal.setText(openBal.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }



}
