/*
 * Shows the outcome of a payment, reading the result and amount from the AppConstants singleton
 * rather than from the Intent. onCreate fills one layout in one of two ways, failure or success.
 * Both the OK button and Back lead the user to MainActivity.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentResultActivity extends Activity{
	
	private TextView status,tv_confirmation,tv_order,tv_amount,tv_text1,tv_text2;
	private Button okButton;
	String statusString;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().hide(); //hides the action bar
		 
		setContentView(R.layout.activity_payment_result);
		
		status = (TextView)findViewById(R.id.tv_status);
		tv_confirmation = (TextView)findViewById(R.id.tv_confirmation);
		tv_order = (TextView)findViewById(R.id.tv_order);
		tv_amount = (TextView)findViewById(R.id.tv_amount);
		tv_text1 = (TextView)findViewById(R.id.tv_text1);
		tv_text2 = (TextView)findViewById(R.id.tv_text2);
		okButton = (Button)findViewById(R.id.btn_ok);
		
		// Only the text "fail", in any case, selects the failure view; any other value shows the
		// success view.
		statusString = AppConstants.getInstance().getPaymentResult();
		
		if(statusString.equalsIgnoreCase("fail"))
		{
		status.setText("Failure:");
		status.setTextColor(getResources().getColor(R.color.red));
		tv_confirmation.setText("Oops! Something Went Wrong!");
		// On failure the total row and the amount are hidden, so only the status, headline and one
		// message remain.
		tv_order.setVisibility(View.GONE);
		tv_amount.setVisibility(View.GONE);
		tv_text1.setText("unfortunately! the payment submission was unsuccessful! Our team will be looking in to it and will contact you soon.");
		
		tv_text2.setVisibility(View.GONE);
		
		okButton.setBackgroundColor(getResources().getColor(R.color.red));
		
		}
		else
		{
		
		// The button and status colours follow the outcome: green here, red in the failure branch.
		okButton.setBackgroundColor(getResources().getColor(R.color.green));
		status.setTextColor(getResources().getColor(R.color.green));
		status.setText("Congratualations!");
		tv_confirmation.setText("Your Payment Has Submitted Successfully");
		tv_order.setText("Payment Total:");
		// The amount is shown exactly as the text stored in AppConstants.
		tv_amount.setText(AppConstants.getInstance().getPaymentAmount());
		tv_text1.setText("You will receive an email/sms regarding the confirmation");
		tv_text2.setText("We will process your donation and will send you updates");
		
		}
		
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					// MainActivity is started as a new launch, and this screen finishes so that
					// Back from there does not return to it.
					Intent i=new Intent(PaymentResultActivity.this,MainActivity.class);
					startActivity(i);
					finish();
		}
		});
	}
	@Override
	public void onBackPressed() {
		// super finishes this screen before MainActivity starts, so Back leaves no result screen
		// behind, as the OK button does.
		super.onBackPressed();
		Intent i=new Intent(PaymentResultActivity.this,MainActivity.class);
		startActivity(i);
	}

}
