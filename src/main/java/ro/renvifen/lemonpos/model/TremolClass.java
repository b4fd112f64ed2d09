/*
 * Drives a fiscal printer over a Bluetooth socket by turning receipt operations into command
 * frames and waiting for a one-byte reply type. Each receipt method builds a fixed-width text
 * payload and passes it to SendMessage with a command byte and the till number. SendMessage frames
 * the payload through MessageClass, writes it, and reads the reply through readAsyncron on a
 * helper thread. When discountLaFinal is set, item discounts are held back and DiscountFinal sends
 * their sum. End also reads a closing reply and answers it with a short frame.
 */
package ro.renvifen.lemonpos.model;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TremolClass
{

	public int nrbon;
	/**
	 * Reply types compared with AckResponse.type; SendMessage retries while it sees REP and turns
	 * a REP that remains after the last attempt into NAK.
	 */
	public byte NAK = 0x15;
	public byte ACK = 6;
	public byte REP = 14;
	public BluetoothSocket mSocket;
	public String nrcasa;
	/**
	 * Cleared by the reader thread in readAsyncron on end of stream or a read error, and checked
	 * by readAsyncron after its wait.
	 */
	boolean go = true;
	/**
	 * When true, ArticolCantitativ adds item discounts into valoareDiscount and grupaTvaDiscount
	 * instead of sending them, and DiscountFinal sends the sum.
	 */
	private boolean discountLaFinal;
	private double valoareDiscount = 0;
	private int grupaTvaDiscount = 0;

	public static String padLeft(String s, int n)
	{
		return String.format("%1$" + n + "s", s);
	}

	public static String padRight(String s, int n)
	{
		return String.format("%1$-" + n + "s", s);
	}

	public static String padLeftwithZero(String s, int n)
	{
		// Every space becomes '0', including spaces inside s: padLeftwithZero("12", 5) gives
		// "00012".
		return String.format("%1$" + n + "s", s).replaceAll(" ", "0");
	}

	public static String padRightwithZero(String s, int n)
	{
		return String.format("%1$-" + n + "s", s).replaceAll(" ", "0");
	}

	public TremolClass(String nrcasa, BluetoothSocket mSocket, boolean discountLaFinal) throws IOException
	{
		this.mSocket = mSocket;
		this.nrcasa = nrcasa;
		this.discountLaFinal = discountLaFinal;
	}

	public int Close()
	{

		return 0;
	}

	/**
	 * Reads at most 10 reply bytes on a helper thread while the caller polls every 100 ms for up
	 * to timpAsteptare ms. The reply counts as complete when the 10th byte is 10, and 100000 marks
	 * that case. The same array is returned either way, so positions never read stay 0.
	 */
	public byte[] readAsyncron(final InputStream inputStream, long timpAsteptare) throws Exception
	{
		final byte[] bufferin = new byte[10];
		Thread thr = new Thread(new Runnable()
		{
			public void run()
			{
				go = true;
				int index = 0;
				while(go && index < 10 && !Thread.currentThread().isInterrupted())
				{
					try
					{
						// Read only bytes already received, so that an interrupt ends this loop.
						if(inputStream.available() <= 0)
						{
							Thread.sleep(10);
							continue;
						}
						int rd = inputStream.read();
						if(rd == -1)
						{
							go = false;
							continue;
						}
						bufferin[index++] = (byte)rd;
					}
					catch(InterruptedException e)
					{
						break;
					}
					catch(Exception e)
					{
						go = false;
					}
				}
			}
		});
		thr.start();
		long timpscurs = 0;
		long durata = timpAsteptare;
		while(timpscurs < durata)
		{

			timpscurs += 100;
			Thread.sleep(100);
			if(bufferin[9] == 10)
			{
				timpscurs = 100000;
			}// S-a citit mesajul complet;
		}
		if(thr.isAlive() && go && timpscurs != 100000)
		{
			// ? daca a expirat timpul de asteptare si mesajul nu a fost citit de tot
			thr.interrupt();
		}
		return bufferin;
	}

	/**
	 * Sends the frame at most three times, pausing PauzaInainte ms before the first write and
	 * after each write, and stops as soon as the reply type is not REP.
	 */
	byte SendMessage(String nrcasa, byte comanda, String date, int PauzaInainte) throws Exception
	{
		MessageClass data = new MessageClass(nrcasa, comanda, date);

		byte[] dataReady = data.PrepareToSend();
		Thread.sleep(PauzaInainte);
		AckResponse ackresp = null;
		int index = 0;

		// The frame is re-sent while the reply type is REP; index counts the attempts.
		do
		{
			OutputStream outs = mSocket.getOutputStream();
			InputStream ins = mSocket.getInputStream();
			outs.write(dataReady, 0, dataReady.length);

			outs.flush();
			Thread.sleep(PauzaInainte);
			index++;
			try
			{
				byte[] rasp = readAsyncron(ins, 2500);
				ackresp = new AckResponse(rasp);
			}
			catch(Exception e)
			{
				// A failed read leaves ackresp as it was.
			}

			// A failed first read has no earlier reply, so an AckResponse built from an empty
			// string is used instead.
			if(ackresp == null)
			{
				ackresp = new AckResponse("");
			}
		} while(ackresp.type == REP && index < 3);

		// Three REP replies in a row are reported as NAK.
		if(ackresp.type == REP)
			ackresp.type = NAK;
		return ackresp.type;
	}

	/**
	 * Sends the frame MessageClass builds from the till number alone and waits for no reply; End
	 * uses it after reading the closing reply.
	 */
	void SendMessage(String casa) throws Exception
	{
		MessageClass data = new MessageClass(casa);
		byte[] dataReady = data.PrepareToSend();
		OutputStream outs = mSocket.getOutputStream();
		outs.write(dataReady, 0, dataReady.length);
		outs.flush();

	}

	/**
	 * Reads from the socket until a byte equal to 10 arrives; the bytes are kept only in a local
	 * buffer and then dropped.
	 */
	void ReceiveMessage() throws Exception
	{

		byte[] bRead = new byte[100];
		InputStream ins = mSocket.getInputStream();
		int index = 0;
		byte citit = 0;
		while(citit != 10)
		{
			citit = (byte)ins.read();
			bRead[index] = citit;
			index++;
		}
	}

	public byte Start(int PauzaInainte) throws Exception
	{

		String data = "";

		return SendMessage(this.nrcasa, (byte)0x61, data, PauzaInainte);
	}

	/**
	 * Returns -100 when the close command is not acknowledged. Otherwise it reads the following
	 * reply line, answers it with SendMessage(nrcasa), and returns 1.
	 */
	public int End() throws Exception
	{

		String comanda = "";

		if(SendMessage(this.nrcasa, (byte)0x7A, comanda, 0) != ACK)
			return -100;

		ReceiveMessage();
		SendMessage(this.nrcasa);

		return 1;
	}

	byte ShortFreeText(String comentariu) throws Exception
	{
		String comanda = "";
		comanda = comentariu;

		return SendMessage(this.nrcasa, (byte)0x74, comanda, 0);
	}

	byte LongFreeText(String comentariu) throws Exception
	{
		String comanda = "";
		comanda = comentariu;

		return SendMessage(this.nrcasa, (byte)0x54, comanda, 0);
	}

	/**
	 * Up to 22 characters go as one short text and up to 34 as one long text. Longer text is cut
	 * into 35-character long texts and the rest is handled recursively: for 80 characters, pieces
	 * 0-35 and 35-70 are sent, then 10 characters as a short text. Only the last piece's reply is
	 * returned, and a length that is a multiple of 35 ends with an empty short text.
	 */
	public byte FreeText(String comentariu) throws Exception
	{

		if(comentariu.length() <= 22)
			return ShortFreeText(comentariu);

		if(comentariu.length() <= 34)
			return LongFreeText(comentariu);

		for(int ii = 0; ii < comentariu.length() / 35; ii++)
		{
			LongFreeText(comentariu.substring(ii * (35), (ii + 1) * (35)));
		}
		return FreeText(comentariu.substring((comentariu.length() / 35) * 35));
	}

	public byte ArticolValoric(double pretfaraTVA, int grupaTva, int grupaMarfa, int departament) throws Exception
	{
		String comanda = "";

		// Price in hundredths through Const.df0, zero-padded to 8 characters, then the literal 2;
		// if the format gives 1250 for 12.50, the payload starts 000012502.
		comanda = padLeftwithZero(Const.df0.format(pretfaraTVA * 100), 8) + "2";
		comanda = comanda + grupaTva;
		comanda = comanda + grupaMarfa;
		comanda = comanda + departament;

		return SendMessage(this.nrcasa, (byte)0x53, comanda, 0);
	}

	/**
	 * Payload: name cut or space-padded to 24, price as in ArticolValoric, the literal 2,
	 * quantity, then VAT group, department and goods group, in that order unlike ArticolValoric.
	 * Non-blank free text is printed first, and a non-ACK reply to it returns NAK without sending
	 * the item.
	 */
	public byte ArticolCantitativ(Articol articol) throws Exception
	{

		String comanda = "";

		if(articol.articol.length() > 24)
			comanda += articol.articol.substring(0, 24);
		else
			comanda += padRight(articol.articol, 24);

		comanda = comanda + padLeftwithZero(Const.df0.format(articol.pret * 100), 8);
		comanda = comanda + "2";
		// Quantity in thousandths, rounded: 1.5 becomes 1500, sent as "000001500".
		int cantitate = (int)Math.round(articol.cantitate * 1000);
		comanda = comanda + padLeftwithZero(String.valueOf(cantitate), 9);
		comanda = comanda + articol.grupatva;
		comanda = comanda + articol.departament;
		comanda = comanda + articol.grupamarfa;

		if(articol.freetext != null && (articol.freetext.trim().compareTo("") != 0))
		{
			if(this.FreeText(articol.freetext) != ACK)
				return NAK;
		}

		if(SendMessage(this.nrcasa, (byte)0x70, comanda, 0) == ACK)
		{
			// A discount is applied only when both discountvalpoz and cantitate are non-zero. With
			// discountLaFinal, a discount below 100 percent is summed for DiscountFinal and the
			// last such item's VAT group is kept; otherwise the discount is sent at once.
			if(articol.discountvalpoz * articol.cantitate != 0)
			{
				if(discountLaFinal && articol.discountproc != 100)
				{
					this.grupaTvaDiscount = articol.grupatva;
					this.valoareDiscount += articol.discountvalpoz;
					return ACK;
				}
				else return DiscountAddition("Discount", articol.discountvalpoz, articol.grupatva);
			}
			else
				return ACK;
		}
		else
			return NAK;
	}

	public byte DiscountFinal() throws Exception
	{
		if(discountLaFinal && valoareDiscount > 0)
		{
			return DiscountAddition("Discount", valoareDiscount, grupaTvaDiscount);
		}
		else return ACK;
	}

	public byte DiscountAddition(String comentariu, double valoareDiscount, int grupaTva) throws Exception
	{

		String comanda = "";
		// A minus sign precedes the amount, which has the same 8-digit hundredths plus 2 layout as
		// the prices, followed by the VAT group.
		comanda = "-" + padLeftwithZero(Const.df0.format(valoareDiscount * 100), 8) + "2";
		comanda = comanda + grupaTva;
		return SendMessage(this.nrcasa, (byte)0x6D, comanda, 0);
	}

	public byte Platesc(Plata plata) throws Exception
	{
		// Amounts under 0.01 send nothing and report ACK.
		if(plata.suma < 0.01)
			return ACK;

		String comanda = "";
		String sTipPlata = String.valueOf(plata.tiplata);
		// Payment type, then the name cut or space-padded on the left to 10 characters.
		comanda = plata.denumire.length() > 10 ? sTipPlata + plata.denumire.substring(0, 10) : sTipPlata + padLeft(plata.denumire, 10);
		comanda = comanda + padLeftwithZero(Const.df0.format(plata.suma * 100), 8);
		comanda = comanda + "2";

		return SendMessage(this.nrcasa, (byte)0x51, comanda, 0);
	}

	public byte Total(Plata plata) throws Exception
	{
		String comanda = "";
		// The constant is already 9 characters, so padding leaves it unchanged; the name that
		// follows is limited to 6 characters.
		comanda = padLeftwithZero("000001000", 9);

		comanda = comanda + plata.tiplata;
		comanda = plata.denumire.length() > 6 ? comanda + plata.denumire.substring(0, 6) : comanda + padLeft(plata.denumire, 6);
		return SendMessage(this.nrcasa, (byte)0x71, comanda, 0);
	}

	public byte ReceivedOnAccount(String numerarreceived, double valoareaccount, String directie, int optiune) throws Exception
	{
		String comanda = "";
		// Rounded to whole cents: 12.349 becomes 1235.
		comanda = numerarreceived + padLeftwithZero(String.valueOf((int)Math.round(valoareaccount * 100)), 8);
		// numerarreceived, the amount, directie and optiune are joined as given; only the amount
		// is padded.
		comanda = comanda + directie;
		comanda = comanda + optiune;
		return SendMessage(this.nrcasa, (byte)0x49, comanda, 0);
	}

}
