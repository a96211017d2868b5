package com.quaroro;

import android.content.Intent;

/**
 * Waits, then reconnects or pings, and restarts ReconnectService so the check repeats.
 */
class ReconnectThread extends Thread
{
	final ReconnectService service;

	ReconnectThread(ReconnectService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		try
		{
			// 30000 ms is 30 s between checks; an interrupt ends the wait early but the check
			// still runs.
			sleep(30000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// A new TymeApp task is started only while TymeApp.connected is set.
				if (TymeApp.connection == null)
				{
					if (TymeApp.connected)
					{
						new TymeApp(service.getApplicationContext()).execute(new String[0]);
					}
				}
				else
				{
					Boolean connected = TymeApp.connection.isConnected();
					Boolean authenticated = TymeApp.connection.isAuthenticated();

					if (connected && authenticated)
					{
						// keep the session alive by sending a pong packet to the server
						Pong pong = new Pong();
						pong.setFrom(service.methods.getMyMobile() + "@chat.example/Client");
						pong.setTo("chat.example");

						pong.toXML().toString();
						TymeApp.connection.sendPacket(pong);
					}
					else
					{
						if (TymeApp.connected)
						{
							new TymeApp(service.getApplicationContext()).execute(new String[0]); // reconnect again
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			// Restart the service to schedule the next check
			Intent reconnectIntent = new Intent(service.getApplicationContext(), ReconnectService.class);
			// Runs even when the check threw, since exceptions above are swallowed.
			service.startService(reconnectIntent);
		}
	}
}
